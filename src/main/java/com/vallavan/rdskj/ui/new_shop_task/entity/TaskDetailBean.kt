/*
 * Identifies a task by its master id and its type; user fields left out come from UserConfig and
 * throw NullPointerException when null.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

import com.vallavan.rdskj.app.config.UserConfig

class TaskDetailBean(
    var userId:String = UserConfig.getSingleton()?.userId()!!,
    var username:String = UserConfig.getSingleton()?.userName()!!,
    var taskMasterId:Int,// 任務id
    var taskType:Int// 任務類型
) {
}
