/*
 * Carries one task submission with coordinates as strings, task id, captions, signature, pictures
 * and custom entries.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

import com.vallavan.rdskj.app.config.UserConfig

/**
 * When userId is omitted, its default reads it from UserConfig and throws NullPointerException if
 * the singleton or id is null.
 */
data class CommitTaskBean(
    var userId: String = UserConfig.singleton?.userId()!!,
    var longitude: String,
    var latitude: String,
    var taskId: Int,
    var captions: String,
    var signature: String,
    var pictures: MutableList<String>,
    var customList: ArrayList<MyCustomBean>
)
