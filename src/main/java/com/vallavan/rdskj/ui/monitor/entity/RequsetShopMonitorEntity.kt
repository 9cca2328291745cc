package com.vallavan.rdskj.ui.monitor.entity

//监察监督大厅，商超查看任务
data class RequsetShopMonitorEntity(
    val pageNo: String,
    val pageSize: String,
    val stationId: String, //区域id
    val orderId: String, //工单Id
    val beginTime: String,//开始时间
    val endTime: String   //结束时间
)
