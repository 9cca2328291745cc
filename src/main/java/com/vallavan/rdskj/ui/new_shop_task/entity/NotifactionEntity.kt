/*
 * Pairs a response code with its Data payload, both read-only.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

data class NotifactionEntity(
    val code: String,
    val data: Data
)
