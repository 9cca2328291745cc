/*
 * Immutable record of one task entry: its content, creation time, numeric type codes, and the
 * office and user it belongs to.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

data class Details(
    val content: String,
    val createTime: String,
    val feedbackType: Int,
    val taskMasterId: Int,
    val taskType: Int,
    val id: String,
    val officeId: String,
    val userId: String,
    val userName: String,
)
