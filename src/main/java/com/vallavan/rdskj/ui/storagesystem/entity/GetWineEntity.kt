/*
 * Holds the result code and msg, with success and token typed as Any.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class GetWineEntity(//提交提货申请返回的参数
    val code: String,
    val msg: String,
    val success: Any,
    val token: Any
)
