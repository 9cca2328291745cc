/*
 * A CheckScanBean-style request with seq and inventoryCycleTaskId added, and as a plain class it
 * gets no data-class equals or toString.
 */
package com.vallavan.rdskj.ui.check.entity

class CheckScanBeanDWM(
    val batchId: String,
    val commodityBarcode: String,
    val pageSize: Int=50,
    val pageNo: Int,
    val seq: Int,
    val inventoryCycleTaskId: Int
) {

}
