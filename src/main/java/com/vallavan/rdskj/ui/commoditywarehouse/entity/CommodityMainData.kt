/*
 * Holds one goods entry for a store and area; only availableStock and wayNum are numbers, all else
 * text.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

data class CommodityMainData(
    val areaName: String,
    val availableStock: Int,
    val gcode2: String,
    val goodsId: String,
    val goodsName: String,
    val grpcode: String,
    val mbrprc: String,
    val storeArea: String,
    val storeId: String,
    val storeName: String,
    val wayNum: Int
)
