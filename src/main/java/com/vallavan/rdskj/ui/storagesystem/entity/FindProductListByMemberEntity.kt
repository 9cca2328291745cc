/*
 * Has the same fields as FindProductListByFlownoEntity and also wraps a FindProductListData
 * payload.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class FindProductListByMemberEntity(
    val code: String,
    val data: FindProductListData,
    val msg: String,
    val success: Any,
    val token: Any
)
