/*
 * Groups an office's users and task details, with a changeable expand flag.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

data class AdminWaitTaskData(
    val officeId: String,
    val officeName: String,
    var isExpand: Boolean,
    val userInfo: List<UserInfo>,
    val details:List<Details>
)
