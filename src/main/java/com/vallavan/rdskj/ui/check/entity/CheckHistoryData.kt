/*
 * Immutable record of a batch's cycle task: its state, time, two users, and counts held as
 * strings.
 */
package com.vallavan.rdskj.ui.check.entity

data class CheckHistoryData(
    val taskState: String,
    val batchId: String,
    val dateTime: String,
    val inventoryCycleTaskId: Int,
    val majorUserName: String,
    val minorUserName: String,
    val seq: Int,
    val waitingNum: String,
    val checkedNum: String
)
