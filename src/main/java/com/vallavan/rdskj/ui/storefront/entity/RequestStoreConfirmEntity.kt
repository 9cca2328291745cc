/*
 * Holds an order id plus the acting user's id and name as one request payload.
 */
package com.vallavan.rdskj.ui.storefront.entity

data class RequestStoreConfirmEntity(
    var orderId: String,
    var userId: String,
    var userName: String
)
