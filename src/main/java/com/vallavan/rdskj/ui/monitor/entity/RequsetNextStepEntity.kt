/*
 * Carries a work order id, a region id and name, and a flow participant as one mutable record.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class RequsetNextStepEntity(
        var orderId: String,//工单id
        var stationId: String,//区域id
        var stationName: String,//区域名
        var participant: String,//流程参与人
)
