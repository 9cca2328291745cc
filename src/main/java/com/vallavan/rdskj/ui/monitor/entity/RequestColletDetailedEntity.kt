/*
 * Carries a single mutable, non-null orderId as one request value.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class RequestColletDetailedEntity(
    var orderId: String
)
