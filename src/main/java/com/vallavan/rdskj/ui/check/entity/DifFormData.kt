/*
 * Holds one page of DifFormElement items with its paging counts.
 */
package com.vallavan.rdskj.ui.check.entity

data class DifFormData(
    val element: List<DifFormElement>,
    val pageNo:Int,
    val pageSize:Int,
    val total:Int,
)
