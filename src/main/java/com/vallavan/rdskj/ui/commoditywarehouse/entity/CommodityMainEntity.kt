/*
 * Pairs a code string with a list of CommodityMainData entries.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

data class CommodityMainEntity(
    val code: String,
    val data: List<CommodityMainData>
)
