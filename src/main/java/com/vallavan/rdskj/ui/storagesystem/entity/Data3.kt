package com.vallavan.rdskj.ui.storagesystem.entity

data class Data3(
    val wineUserList: List<WineUser3>
)
