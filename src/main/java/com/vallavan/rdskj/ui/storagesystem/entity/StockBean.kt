/*
 * Paged stock query filtered by office and by a name or barcode.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

/**
 * pageNo is var so one instance can advance pages; pageSize stays fixed.
 */
class StockBean(
    var communityNameOrId: String, //商品名称或商品条码

    var officeId: String,
    var pageNo: Int,
    val pageSize: Int

)
