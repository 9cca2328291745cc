package com.vallavan.rdskj.ui.storagesystem.entity

data class FindProductListByMemberEntity(
    val code: String,
    val data: Data3,
    val msg: String,
    val success: Any,
    val token: Any
)
