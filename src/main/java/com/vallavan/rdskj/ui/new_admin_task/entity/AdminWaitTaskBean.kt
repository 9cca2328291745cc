package com.vallavan.rdskj.ui.new_admin_task.entity

import com.vallavan.rdskj.app.config.UserConfig

class AdminWaitTaskBean(
    var userId: String=UserConfig.singleton?.userId()!!,//	ID
    var userName: String=UserConfig.singleton?.userName()!!,//	姓名
    var taskMasterId: String, //String	任务ID
    var feedbackType: String//反馈类型1.客户 2.天气 3.农作物 4.栽培措施 5.土壤 6.管理措施 7建议 8.其它 类型多个拼接 如1-2-8
)
