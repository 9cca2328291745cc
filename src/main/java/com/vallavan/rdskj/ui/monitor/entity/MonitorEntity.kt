/*
 * Carries one page of MonitorOrder results with the total count and paging numbers.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class MonitorEntity(
    val count: Int,
    val orderList: List<MonitorOrder>,
    val pageNo: Int,
    val pageSize: Int,
    val totalPage: Int
)
