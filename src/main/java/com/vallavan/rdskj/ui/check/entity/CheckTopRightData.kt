/*
 * Three immutable integer counts, one each for day, month and week.
 */
package com.vallavan.rdskj.ui.check.entity

data class CheckTopRightData(
    val dayNum: Int,
    val monthNum: Int,
    val weekNum: Int
)
