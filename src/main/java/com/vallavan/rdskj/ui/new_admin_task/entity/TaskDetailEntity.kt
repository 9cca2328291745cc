/*
 * Immutable wrapper pairing a string code with a TaskDetailData payload.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

data class TaskDetailEntity(
    val code: String,
    val data: TaskDetailData
)
