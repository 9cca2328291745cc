/*
 * Holds one page of WaitTaskElement results, with the same paging numbers and totals as Data.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

data class WaitTaskData(
    val element: List<WaitTaskElement>,
    val pageNo: Int,
    val pageSize: Int,
    val totalElement: Int,
    val totalPage: Int
)
