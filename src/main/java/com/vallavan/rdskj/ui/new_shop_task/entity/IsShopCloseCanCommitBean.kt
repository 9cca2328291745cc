/*
 * Holds a user id and name, each defaulting from UserConfig.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

import com.vallavan.rdskj.app.config.UserConfig

/**
 * Creating it with defaults throws NullPointerException when UserConfig.singleton is null.
 */
data class IsShopCloseCanCommitBean(
    var userId: String = UserConfig.singleton?.userId()!!,
    var userName: String = UserConfig.singleton?.userName()!!
)
