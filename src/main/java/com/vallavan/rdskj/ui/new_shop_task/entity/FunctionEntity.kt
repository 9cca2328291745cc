/*
 * Pairs an integer icon with title and content text.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

/**
 * Equality and hashing cover all three fields.
 */
data class FunctionEntity(
    val icon: Int,                                          //标识
    val title: String,                                      //标题
    val content:String                                      //内容
)
