/*
 * Pairs a response code string with a list of plain strings.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

data class KindEntity(
    val code: String,
    val `data`: List<String>
)
