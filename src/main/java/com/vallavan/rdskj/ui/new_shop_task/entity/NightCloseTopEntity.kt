/*
 * Holds a label text with a mutable integer selection flag.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

data class NightCloseTopEntity(
    val text:String,
    var isCheck:Int//0：未選中，1：選中
)
