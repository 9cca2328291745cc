/*
 * Wraps a list of Commodity values under commodityList.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class Data(
    val commodityList: List<Commodity>
)
