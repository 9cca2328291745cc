package com.vallavan.rdskj.ui.storagesystem.entity

data class Data9(
    val stockList: List<Stock>,

    )
