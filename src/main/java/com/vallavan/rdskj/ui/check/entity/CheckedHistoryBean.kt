/*
 * Requests one page of the current user's history for a taskState, ten rows by default.
 */
package com.vallavan.rdskj.ui.check.entity

import com.vallavan.rdskj.app.config.UserConfig

class CheckedHistoryBean(
    val userId: String = UserConfig.singleton?.userId()!!,
    val username: String = UserConfig.singleton?.userName()!!,
    val taskState: Int,
    val pageNo: Int,
    val pageSize: Int = 10
) {
}
