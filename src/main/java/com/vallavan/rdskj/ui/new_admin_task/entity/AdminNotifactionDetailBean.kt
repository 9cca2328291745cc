/*
 * Fields for a task notification detail query; officeId defaults from the current user's config.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

import com.vallavan.rdskj.app.config.UserConfig

class AdminNotifactionDetailBean(
    var officeId: String = UserConfig.singleton?.officeId()!!,
    var taskMasterId: String, //任务ID
    var state: String//	String	待反馈 1 已反馈 2

)
