package com.vallavan.rdskj.ui.check.entity

/**
 * Same fields as CreateTaskBean, plus the integer seq and inventoryCycleTaskId.
 */
data class CreateTaskDYMBean(
    val batchId: String,
    val seq: Int,
    val inventoryCycleTaskId: Int,
    val majorUser: MajorUser,
    val minorUser: List<MinorUser>,
)
