/*
 * Pairs a commodity spec barcode with its commodity name, both non-null.
 */
package com.vallavan.rdskj.ui.check.entity

data class GetCommodityBeanDWM(
    val commoditySpecBarcode:String,
    val commodityName:String,
)
