/*
 * Data holder for a community entry: type, name, count, expiry date, id, takeNum and check flag.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class SaveWineUser(
    // 社区类型
    var commType: String,

    var ischeck: Boolean,
    //社区名称
    var  communityName :String,
    //社区数量
    var communityNum :Int,
    //到期时间
    var expirationDate:String,
    //社区号
    val  id : String,

    val  takeNum: String

    )
