/*
 * Immutable record of one goods item at one store, using both English-named and Chinese-named
 * fields; all seventeen fields are either Int or String, and data-class equality compares every
 * one.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

data class NearShopData(
    val areaName: String,
    val availableStock: Int,
    val goodsId: String,
    val goodsName: String,
    val storeArea: String,
    val storeId: String,
    val storeName: String,
    val wayNum: Int,
    val 供应商代码: String,
    val 供应商名称: String,
    val 合计数量: Int,
    val 最低库存数: Int,
    val 最高库存数: Int,
    val 条码: String,
    val 类别名称: String,
    val 门店库存上限: Int,
    val 门店库存下限: Int
)
