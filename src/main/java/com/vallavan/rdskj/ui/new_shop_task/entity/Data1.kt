package com.vallavan.rdskj.ui.new_shop_task.entity

data class Data1(
    val element: List<Element1>,
    val pageNo: Int,
    val pageSize: Int,
    val totalElement: Int,
    val totalPage: Int
)
