package com.vallavan.rdskj.ui.new_shop_task.entity

import com.vallavan.rdskj.app.config.UserConfig

/**
 * Omitted user fields come from UserConfig and throw if it yields null.
 */
class NightCloseShowBean(
    var userId:String = UserConfig.getSingleton()?.userId()!!,//	string	用户Id
    var userName:String = UserConfig.getSingleton()?.userName()!!,//string	用戶名稱
    var taskId:String,//string	夜閉店Id
) {
}
