package com.vallavan.rdskj.ui.main.entity

//消息条数的
data class MainCountEntity(
    val code: String,
    val `data`: MainCountData
)
