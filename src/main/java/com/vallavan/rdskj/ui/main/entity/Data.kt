/*
 * Holds one task record: string begin and end times, office, priority, state, type, ids,
 * description, feedback fields and title.
 */
package com.vallavan.rdskj.ui.main.entity

data class Data(
    val endTime: String,
    val beginTime: String,
    val officeName: String,
    val priority: Int, // 优先级
    val state: Int,
    val taskDescription: String,
    val feedbackType: String,
    val dismissReason: String,
    val taskMasterId: Int,
    val taskType: Int,
    val taskId: Int,
    val title: String
    )
