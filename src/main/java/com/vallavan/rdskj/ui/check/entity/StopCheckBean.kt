/*
 * Names a batch to stop, with userId defaulting to the current user.
 */
package com.vallavan.rdskj.ui.check.entity

import com.vallavan.rdskj.app.config.UserConfig

data class StopCheckBean(
    val userId: String = UserConfig.singleton?.userId()!!,
    val batchId: String
)
