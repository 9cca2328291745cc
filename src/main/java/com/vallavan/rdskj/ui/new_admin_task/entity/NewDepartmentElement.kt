/*
 * Immutable record pairing an office with a task's title, description, and read, audit and pending
 * counts; userCount alone is a String.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

data class NewDepartmentElement(
    val createTime: String,
    val notReadCount: Int,
    val officeId: String,
    val userCount: String,
    val officeName: String,
    val readCount: Int,
    val stayAudit: Int,
    val alreadyAudit: Int,
    val pending: Int,
    val taskDescription: String,
    val id: String,
    val taskMasterId: String,
    val title: String,
    val totalCount: Int
)
