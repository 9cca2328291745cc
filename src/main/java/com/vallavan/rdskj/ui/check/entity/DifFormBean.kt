/*
 * Paging request values: an id and seq plus page number and size.
 */
package com.vallavan.rdskj.ui.check.entity

data class DifFormBean(
    val id: Int,
    val pageNo: Int,
    val pageSize: Int,
    val seq: Int
)
