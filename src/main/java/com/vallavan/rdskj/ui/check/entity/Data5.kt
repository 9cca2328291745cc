package com.vallavan.rdskj.ui.check.entity

data class Data5(
    val dayNum: Int,
    val monthNum: Int,
    val weekNum: Int
)
