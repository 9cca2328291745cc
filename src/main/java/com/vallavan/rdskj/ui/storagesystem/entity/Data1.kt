package com.vallavan.rdskj.ui.storagesystem.entity

data class Data1(
    val dictList: List<Dict>
)
