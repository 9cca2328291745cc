/*
 * Wraps one order id as a request object, and orderId has no default, so it must be given.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class RequestSuperviseOfficeEntity(
    var orderId: String
)
