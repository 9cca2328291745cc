/*
 * Wraps a GetProductKindListData payload with a code, a message, and success and token fields
 * typed as Any.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class GetProductKindListEntity(
    val code: String,
    val data: GetProductKindListData,
    val msg: String,
    val success: Any,
    val token: Any
)
