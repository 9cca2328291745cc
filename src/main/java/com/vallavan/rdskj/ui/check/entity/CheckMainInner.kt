/*
 * One page of Element records, with its page number and size plus overall totals.
 */
package com.vallavan.rdskj.ui.check.entity

data class CheckMainInner(
    var element: List<Element>,
    val pageNo: Int,
    val pageSize: Int,
    val totalElement: Int,
    val totalPage: Int
)
