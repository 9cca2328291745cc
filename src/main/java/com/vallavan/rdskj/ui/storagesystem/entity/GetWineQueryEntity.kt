/*
 * Wraps a GetWineQueryData payload with code, msg, and success and token typed as Any.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class GetWineQueryEntity(//查询提货码返回的Bean
    val code: String,
    val data: GetWineQueryData,
    val msg: String,
    val success: Any,
    val token: Any
)
