package com.vallavan.rdskj.ui.storagesystem.entity

data class StockEntity(
    val code: String,
    val `data`: Data9,
    val msg: String,
    val success: Any,
    val token: Any
)
