/*
 * One order line: ordered and arrived quantities as numbers; supplier, state, positions and remark
 * as text.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

data class ShoppingListData(
    val arrivalQuantity: Int,
    val goodName: String,
    val ordState: String,
    val orderQuantity: Int,
    val positions: String,
    val remark: String,
    val supplierId: String,
    val supplierName: String
)
