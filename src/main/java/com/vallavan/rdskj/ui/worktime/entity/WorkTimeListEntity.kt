/*
 * Holds one page of WorkTimeEntity records along with its count and paging numbers.
 */
package com.vallavan.rdskj.ui.worktime.entity

data class WorkTimeListEntity(
    val count: Int,
    val orderList: List<WorkTimeEntity>,
    val pageNo: Int,
    val pageSize: Int,
    val totalPage: Int
)
