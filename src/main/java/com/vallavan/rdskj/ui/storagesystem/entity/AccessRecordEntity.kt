/*
 * Pairs an AccessRecordData payload with code, msg, and untyped success and token.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class AccessRecordEntity(
    val code: String,
    val `data`: AccessRecordData,
    val msg: String,
    val success: Any,
    val token: Any
)
