/*
 * Holds a title plus user id and name, which default from UserConfig.singleton and throw if it is
 * null.
 */
package com.vallavan.rdskj.ui.main.entity

import com.vallavan.rdskj.app.config.UserConfig

class MainCountBean(
    var userId: String = UserConfig.singleton?.userId()!!,
    var username: String = UserConfig.singleton?.userName()!!,
    var title: String
)
