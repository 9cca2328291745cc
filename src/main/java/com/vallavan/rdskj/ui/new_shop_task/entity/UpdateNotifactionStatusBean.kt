/*
 * Field holder whose user id and name default from the UserConfig singleton; creating it without
 * passing them throws if either value is null.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

import com.vallavan.rdskj.app.config.UserConfig

class UpdateNotifactionStatusBean(
    var userId: String=UserConfig.getSingleton()?.userId()!!,
    var username: String=UserConfig.getSingleton()?.userName()!!,
    var longitude: String="",
    var latitude: String="",
    var signature: String="",
    var taskMasterId: Int
)
