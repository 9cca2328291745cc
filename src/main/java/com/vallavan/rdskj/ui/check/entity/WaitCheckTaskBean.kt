/*
 * Plain holder for an integer task id, an integer seq and a string batchId.
 */
package com.vallavan.rdskj.ui.check.entity

class WaitCheckTaskBean(
    val inventoryCycleTaskId: Int,
    val seq: Int,
    val batchId: String,
) {
}
