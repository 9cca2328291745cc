/*
 * Plain data holder for one work-time log record whose ids and user fields are fixed.
 */
package com.vallavan.rdskj.ui.worktime.entity

/**
 * Generated equality and copy cover every field, isExpand included.
 */
data class WorkTimeEntity(
    var beginTime: String,
    val calendarId: Int,
    var endTime: String,
    val logId: Int,
    var logType: String,
    var remark: String,
    val userId: String,
    val username: String,
    var workStatus: Boolean,
    var isExpand: Boolean
)
