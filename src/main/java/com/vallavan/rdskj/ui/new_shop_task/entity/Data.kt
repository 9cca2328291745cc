/*
 * Holds one page of Element results with its page number, size and overall totals.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

data class Data(
    val element: List<Element>,
    val pageNo: Int,
    val pageSize: Int,
    val totalElement: Int,
    val totalPage: Int
)
