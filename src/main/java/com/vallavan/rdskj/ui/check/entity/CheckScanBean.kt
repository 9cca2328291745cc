/*
 * A scan request built from a batch and a barcode, where pageSize defaults to 50.
 */
package com.vallavan.rdskj.ui.check.entity

data class CheckScanBean(
    val batchId: String,
    val commodityBarcode: String,
    val pageSize: Int=50,
    val pageNo: Int
)
