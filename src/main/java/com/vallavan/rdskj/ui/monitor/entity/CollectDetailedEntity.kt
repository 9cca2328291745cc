/*
 * Groups order detail rows, order history rows and an order model that may be null.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class CollectDetailedEntity(
    val orderDetailList: List<OrderDetail>,
    val orderHistoryList: List<OrderHistoryList>,
    val orderModel: OrderModel?
)
