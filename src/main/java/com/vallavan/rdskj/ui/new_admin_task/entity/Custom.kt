/*
 * One named column value tied to a task ID and type, with timestamps.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

data class Custom(
    val columnName: String,
    val columnValue: String,
    val createTime: String,
    val id: Int,
    val taskId: Int,
    val taskType: Int,
    val updateTime: String
)
