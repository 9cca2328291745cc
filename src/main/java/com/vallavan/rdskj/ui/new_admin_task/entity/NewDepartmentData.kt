/*
 * Holds one page of NewDepartmentElement results with paging counters for page number, page size
 * and totals.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

data class NewDepartmentData(
    val element: List<NewDepartmentElement>,
    val pageNo: Int,
    val pageSize: Int,
    val totalElement: Int,
    val total:Int,
    val totalPage: Int
)
