/*
 * Carries a single mutable integer task id, with data-class equality and copy.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

data class CheckTaskDetailBean(var taskId: Int)
