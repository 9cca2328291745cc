/*
 * Wraps a Data payload with a code, a message, and success and token fields typed as Any.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class GetProductListEntity(
    val code: String,
    val data: Data,
    val msg: String,
    val success: Any,
    val token: Any
)
