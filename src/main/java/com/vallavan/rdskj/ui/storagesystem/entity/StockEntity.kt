/*
 * Response envelope whose payload is StockData; success and token stay untyped.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class StockEntity(
    val code: String,
    val `data`: StockData,
    val msg: String,
    val success: Any,
    val token: Any
)
