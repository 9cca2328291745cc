/*
 * Search request whose user fields default from UserConfig, throwing NullPointerException if the
 * singleton or value is null.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

import com.vallavan.rdskj.app.config.UserConfig

class GoodsSearchBean(
    val userId: String = UserConfig.getSingleton()?.userId()!!,
    val username: String = UserConfig.getSingleton()?.userName()!!,
    //货品名字//关键字
    var goodName:String?
)
