/*
 * Wraps a GetShopListData payload with code, msg, and success and token typed as Any.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class GetShopListEntity(//查询门店列表返回的Bean
    val code: String,
    val data: GetShopListData,
    val msg: String,
    val success: Any,
    val token: Any
)
