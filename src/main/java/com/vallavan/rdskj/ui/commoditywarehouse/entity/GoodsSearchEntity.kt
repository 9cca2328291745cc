/*
 * Pairs a response code string with a list of Data results.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

data class GoodsSearchEntity(
    val code: String,
    val `data`: List<Data>
)
