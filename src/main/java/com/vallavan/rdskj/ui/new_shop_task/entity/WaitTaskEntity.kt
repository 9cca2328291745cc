/*
 * Response wrapper that pairs a result code string with its WaitTaskData payload.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

data class WaitTaskEntity(
val code: String,
val `data`: WaitTaskData)
