/*
 * Pairs a response code with its NightCloseShowData payload, both read-only.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

data class NightCloseShowEntity(
    val code: String,
    val data: NightCloseShowData
)
