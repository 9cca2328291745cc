/*
 * Pairs a code string with a list of AdminWaitTaskData items.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

data class AdminWaitTaskEntity(
    val code: String,
    val `data`: List<AdminWaitTaskData>
)
