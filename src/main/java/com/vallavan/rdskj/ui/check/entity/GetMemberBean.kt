/*
 * Defaults userId and username from UserConfig.singleton; omitting either argument throws
 * NullPointerException if the singleton or its value is null.
 */
package com.vallavan.rdskj.ui.check.entity

import com.vallavan.rdskj.app.config.UserConfig

data class GetMemberBean(
        val userId: String = UserConfig.singleton?.userId()!!,
        val username: String =UserConfig.singleton?.userName()!!
)
