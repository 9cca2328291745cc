/*
 * Pairs a code string with a single CheckTaskDetailData object.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

data class CheckTaskDeatilEntity(
    val code: String,
    val `data`: CheckTaskDetailData
)
