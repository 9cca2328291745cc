/*
 * Pairs a good's id and name with two prices held as strings.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

data class Element(
    val contractPrice: String,
    val goodId: String,
    val goodName: String,
    val membershipPrice: String
)
