/*
 * Data holder for a work-time record that stores its status and work status as strings.
 */
package com.vallavan.rdskj.ui.worktime.entity

/**
 * Generated equality and copy cover all eight fields, isExpand included.
 */
data class WorkTimeEntity1(
    val id: String,
    val memberName: String,
    var startTime: String,
    var endTime: String,
    var remark: String,
    val status: String,
    var workStatus: String,
    var isExpand: Boolean
)
