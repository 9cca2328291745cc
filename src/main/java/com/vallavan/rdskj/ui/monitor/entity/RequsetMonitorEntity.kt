package com.vallavan.rdskj.ui.monitor.entity

//巡检查看
data class RequsetMonitorEntity(val userId: String,//创建人
                                val pageNo: String,
                                val pageSize: String,
                                val stationId: String, //区域id
                                val orderId: String, //工单Id
                                val beginTime: String,//开始时间
                                val endTime: String,   //结束时间

)
