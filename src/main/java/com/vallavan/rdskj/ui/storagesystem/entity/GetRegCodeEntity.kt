/*
 * Holds a response's code and msg, with success and token typed as Any.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class GetRegCodeEntity(//生成提货码返回参数
    val code: String,
    val msg: String,
    val success: Any,
    val token: Any
)
