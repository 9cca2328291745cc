/*
 * Wraps a response code string around a single GoodsAttrData payload.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

data class GoodsAttrEntity(
    val code: String,
    val `data`: GoodsAttrData
)
