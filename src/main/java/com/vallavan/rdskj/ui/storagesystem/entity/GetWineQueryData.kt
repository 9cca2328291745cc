/*
 * Combines client details and repeatUser as strings with two TakeWineUser lists, wineUsers and
 * wineUserList.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class GetWineQueryData(
    val wineUsers: List<TakeWineUser>,
    val clientCardNumber: String,
    val clientName: String,
    val clientPhone: String,
    val inClientPhone: String,
    val repeatUser: String,
    val wineUserList: List<TakeWineUser>
)
