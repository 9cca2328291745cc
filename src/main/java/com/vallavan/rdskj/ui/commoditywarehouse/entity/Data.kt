/*
 * Immutable record of a goods item at one store, with stock counts, names, area and nearby-store
 * text; data-class equality compares all thirteen fields.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

data class Data(
    val areaName: String,
    val availableStock: Int,
    val gcode2: String,
    val goodsId: String,
    val goodsName: String,
    val grpcode: String,
    val inventoryNumber: Int,
    val mbrprc: Double,
    val nearbyStores: String,
    val storeArea: String,
    val storeId: String,
    val storeName: String,
    val wayNum: Int
)
