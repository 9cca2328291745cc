/*
 * One row holding stock and inventory counts, their difference, and start and end counts and
 * times.
 */
package com.vallavan.rdskj.ui.check.entity

data class DifFormElement(
    val commodityCode: String,
    val commodityName: String,
    val differenceNum: Int,
    val endCount: Int,
    val endTime: String,
    val id: Int,
    val inventoryCycleTaskId: Int,
    val inventoryNum: Int,
    val seq: Int,
    val stockNum: Int,
    val startCount: Int,
    val startTime: String
)
