/*
 * Holds one page of AdministratorsOrder items along with their total count and paging numbers.
 */
package com.vallavan.rdskj.ui.administrator.entity

data class AdministratorsEntity(
    val count: Int,
    val orderList: List<AdministratorsOrder>,
    val pageNo: Int,
    val pageSize: Int,
    val totalPage: Int
)
