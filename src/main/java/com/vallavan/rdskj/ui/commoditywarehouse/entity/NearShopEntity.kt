/*
 * Pairs a string result code with a list of NearShopData items.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

data class NearShopEntity(
    val code: String,
    val `data`: List<NearShopData>
)
