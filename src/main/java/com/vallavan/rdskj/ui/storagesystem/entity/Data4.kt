package com.vallavan.rdskj.ui.storagesystem.entity

data class Data4(
    val wineUsers: List<WineUser2>,
    val clientCardNumber: String,
    val clientName: String,
    val clientPhone: String,
    val inClientPhone: String,
    val repeatUser: String,
    val wineUserList: List<WineUser2>
)
