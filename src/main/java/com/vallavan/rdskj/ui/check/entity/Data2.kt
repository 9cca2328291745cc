package com.vallavan.rdskj.ui.check.entity

data class Data2(
    val element: List<Element2>,
    val pageNo:Int,
    val pageSize:Int,
    val total:Int,
)
