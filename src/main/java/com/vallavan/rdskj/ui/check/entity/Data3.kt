package com.vallavan.rdskj.ui.check.entity

data class Data3(
    val commodity_code: String,
    val flag: Int,
    val commodity_name: String
)
