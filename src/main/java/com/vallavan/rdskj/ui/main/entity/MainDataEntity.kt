/*
 * Pairs a string code with a list of Data task records.
 */
package com.vallavan.rdskj.ui.main.entity

data class MainDataEntity(

    val code: String,
    val data: List<Data>
)
