/*
 * Carries one mutable orderId, so data class equality compares only that field.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class RequestDeleteOrder(
    var orderId: String
)
