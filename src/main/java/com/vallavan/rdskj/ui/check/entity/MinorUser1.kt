package com.vallavan.rdskj.ui.check.entity

data class MinorUser1(
        val userId: String,
        val username: String
)
