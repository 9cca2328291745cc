package com.vallavan.rdskj.ui.storagesystem.entity

data class Data2(
    val wineUser: WineUser
)
