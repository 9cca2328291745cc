package com.vallavan.rdskj.ui.storagesystem.entity

/**
 * @Description:存酒记录实体类
 */
data class Record(
    var isButtomShow: Boolean,
    val clientName: String,
    val clientPhone: String,
    val commType: String,
    val commodityIds: String,
    val community:List<Community>,
    val communityName: String,
    val communityNum: String,
    val createTime: String,
    val currentInventory: String,
    val expirationDate: String,
    val inClientPhone: String,
    val logType: String,
    val modifyTime: String,
    val officeId: String,
    val predictGetTime: String,
    val remark: String,
    val reserved5: String,
    val userId: String,
    val userName: String,
    val validTime: String
)
