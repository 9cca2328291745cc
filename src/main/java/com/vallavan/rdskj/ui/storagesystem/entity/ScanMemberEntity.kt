/*
 * Response envelope whose payload is ScanMemberData; success and token stay untyped.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class ScanMemberEntity(
    val code: String,
    val `data`: ScanMemberData,
    val msg: String,
    val success: Any,
    val token: Any
)
