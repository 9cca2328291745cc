/*
 * Pairs a commodity code and name with an integer flag.
 */
package com.vallavan.rdskj.ui.check.entity

data class WaitCheckTaskData(
    val commodity_code: String,
    val flag: Int,
    val commodity_name: String
)
