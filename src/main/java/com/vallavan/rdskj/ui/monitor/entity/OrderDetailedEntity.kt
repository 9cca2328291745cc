/*
 * Wraps a single OrderDetailed under superviseOrderDetail, with no other state.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class OrderDetailedEntity(
   var superviseOrderDetail: OrderDetailed,
   ) {
}
