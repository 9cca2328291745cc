/*
 * Groups five integer counts; as a data class it compares by value.
 */
package com.vallavan.rdskj.ui.main.entity

data class MainCountData(
    val allCount: Int,
    val alreadyCount: Int,
    val feedBackCount: Int,
    val noticeCount: Int,
    val outCount: Int
)
