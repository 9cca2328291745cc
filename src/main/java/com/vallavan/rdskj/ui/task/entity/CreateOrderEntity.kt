/*
 * Mutable data class carrying a single order id string.
 */
package com.vallavan.rdskj.ui.task.entity

data class CreateOrderEntity(var orderId: String)
