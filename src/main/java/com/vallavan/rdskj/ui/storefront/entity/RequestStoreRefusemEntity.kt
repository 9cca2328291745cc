/*
 * Same fields as the confirm payload, plus a free-text reason string.
 */
package com.vallavan.rdskj.ui.storefront.entity

data class RequestStoreRefusemEntity(
    var orderId: String,
    var userId: String,
    var userName: String,
    var reason: String
)
