/*
 * Wraps one page of scan elements with its page number, size and totals.
 */
package com.vallavan.rdskj.ui.check.entity

data class CheckScanIn(
    val element: List<CheckScanElement>,
    val pageNo: Int,
    val pageSize: Int,
    val singleNum: Int,
    val total: Int,
    val totalElement: Int,
    val totalPage: Int
)
