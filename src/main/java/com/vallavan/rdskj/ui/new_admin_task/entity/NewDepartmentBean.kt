/*
 * Mutable query parameters with paging; user id and name default from UserConfig at construction,
 * throwing NullPointerException if either is unavailable.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

import com.vallavan.rdskj.app.config.UserConfig

class NewDepartmentBean(
        var userId: String = UserConfig.getSingleton()?.userId()!!,
        var userName: String = UserConfig.getSingleton()?.userName()!!,
        var officeId:String,
        var title: String?,
        var beginTime:String,
        var endTime:String,
        var pageNo:Int,
        var pageSize:String,
        var feedbackType:String
)
