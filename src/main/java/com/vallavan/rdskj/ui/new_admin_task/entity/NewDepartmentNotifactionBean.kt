/*
 * Mutable paged query parameters; officeId is read-only and, when omitted, comes from UserConfig,
 * throwing NullPointerException if unavailable.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

import com.vallavan.rdskj.app.config.UserConfig

class NewDepartmentNotifactionBean(
        val officeId: String = UserConfig.getSingleton()?.officeId()!!,
        var taskMasterOfficeId:String,
        var beginTime:String,
        var endTime:String,
        var title: String,
        var pageNo:Int,
        var pageSize:String
)
