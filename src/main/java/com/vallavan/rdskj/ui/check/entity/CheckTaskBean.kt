/*
 * Builds a paged task query for the current user, ten rows per page by default.
 */
package com.vallavan.rdskj.ui.check.entity

import com.vallavan.rdskj.app.config.UserConfig

/**
 * The default user fields call UserConfig when the bean is built and throw if the singleton or a
 * value is null.
 */
data class CheckTaskBean(
    val userId: String = UserConfig.singleton?.userId()!!,
    val username: String = UserConfig.singleton?.userName()!!,
    var pageNo: Int,
    val pageSize: Int = 10
)
