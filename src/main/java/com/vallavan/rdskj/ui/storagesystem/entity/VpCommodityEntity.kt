package com.vallavan.rdskj.ui.storagesystem.entity

/**
 * expirationDate is kept as a String, and equality is by reference, not fields.
 */
class VpCommodityEntity(
    var communityName: String, //商品名称
    var communityNum: String, //条码
    var commType: String, //状态
    var expirationDate: String//过期时间
)
