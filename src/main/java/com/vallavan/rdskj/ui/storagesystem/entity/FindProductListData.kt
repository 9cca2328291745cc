/*
 * Holds a response's list of SaveWineUser entries under wineUserList.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class FindProductListData(
    val wineUserList: List<SaveWineUser>
)
