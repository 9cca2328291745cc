/*
 * Holds title and type strings; user id and name default from UserConfig.singleton, throwing when
 * it is null.
 */
package com.vallavan.rdskj.ui.main.entity

import com.vallavan.rdskj.app.config.UserConfig

data class MainDataBean(
    var userId: String = UserConfig.singleton?.userId()!!,
    var username: String = UserConfig.singleton?.userName()!!,
    var title: String,
    var type: String
)
