package com.vallavan.rdskj.ui.storagesystem.entity

data class Data8(
    val recordList: List<Record>
)
