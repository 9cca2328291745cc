/*
 * Holds a goods name and a store ID as two mutable strings.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

class NearShopBean(
    var goodsName: String,//  商品名称
    var storeId: String,//  本地化ID
)
