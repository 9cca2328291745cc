/*
 * Pairs a task id with a status for the current default user.
 */
package com.vallavan.rdskj.ui.check.entity

import com.vallavan.rdskj.app.config.UserConfig

data class SetStatusBean(
    val userId: String = UserConfig.singleton?.userId()!!,
    val taskId: String,
    val status: String
)
