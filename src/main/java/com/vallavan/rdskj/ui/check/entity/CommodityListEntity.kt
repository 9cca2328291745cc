/*
 * Holds a response code string together with its list of commodity rows.
 */
package com.vallavan.rdskj.ui.check.entity

data class CommodityListEntity(
    val code: String,
    val data: List<CommodityListInnerData>,
)
