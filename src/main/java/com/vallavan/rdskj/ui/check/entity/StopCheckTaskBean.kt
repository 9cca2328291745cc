/*
 * Has the fields of StopCheckDWMBean plus a free-text remark, as a plain class without data-class
 * equals or copy.
 */
package com.vallavan.rdskj.ui.check.entity

import com.vallavan.rdskj.app.config.UserConfig

class StopCheckTaskBean(
    val userId: String = UserConfig.singleton?.userId()!!,
    val inventoryCycleTaskId: Int,
    val seq: Int,
    val batchId: String,
    val remark: String
)
