/*
 * One page of Element items plus page number, size and totals.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

data class GoodsAttrData(
    val element: List<Element>,
    val pageNo: Int,
    val pageSize: Int,
    val totalElement: Int,
    val totalPage: Int
)
