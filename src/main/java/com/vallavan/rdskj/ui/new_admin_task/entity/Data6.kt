package com.vallavan.rdskj.ui.new_admin_task.entity

data class Data6(
    val element: List<Element2>,
    val pageNo: Int,
    val pageSize: Int,
    val totalElement: Int,
    val total:Int,
    val totalPage: Int
)
