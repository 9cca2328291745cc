/*
 * One stock row with commodity id, name, barcode and office name.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

/**
 * isFull is the only mutable field, so it can change after creation.
 */
data class Stock(
    val commodityId: String,//商品id
    val communityName: String,//商品名称
    val communityNum: String,//商品条码
    val officeName: String,
    var isFull:Boolean
)
