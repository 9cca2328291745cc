/*
 * Pairs a mutable orderId with name3Id as one request value, and neither may be null.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class RequestOrderDetailedEntity(
    var orderId: String,
    var name3Id: String
)
