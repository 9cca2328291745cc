/*
 * One commodity row: every text field may be null, and count is mutable.
 */
package com.vallavan.rdskj.ui.check.entity

data class CommodityListInnerData(
    val barcodeSpec: String?,
    val commodityBarcode: String?,
    val commodityCode: String?,
    val commodityName: String?,
    val commoditySpecBarcode: String?,
    val purchaseSpec: String?,
    var count: Int = 1
)
