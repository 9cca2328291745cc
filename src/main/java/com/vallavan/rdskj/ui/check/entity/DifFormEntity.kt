package com.vallavan.rdskj.ui.check.entity

data class DifFormEntity(
    val code: String,
    val data: Data2,
    val errorMessage: String
)
