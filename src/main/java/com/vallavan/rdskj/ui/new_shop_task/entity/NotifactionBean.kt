/*
 * Builds a paged query with state, page number and page size; user fields left out come from
 * UserConfig and throw if null.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

import com.vallavan.rdskj.app.config.UserConfig

class NotifactionBean(
    var userId:String = UserConfig.getSingleton()?.userId()!!,
    var username:String = UserConfig.getSingleton()?.userName()!!,
    var state:Int,
    var pageNo:Int,
    var pageSize:Int
) {
}
