/*
 * Holds one recipient entry of an admin task notification.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

data class UserInfo(
    val userId: String,
    val userName: String,
    val taskMasterId: Int,
    val feedbackType: Int,
    val id: Int,
    val taskType: Int
)
