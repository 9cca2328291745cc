/*
 * Holds four string fields; currentInventory is stored as text rather than a number.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class Community(
    val commodityId: String,
    val communityName: String,
    val communityNum: String,
    val currentInventory: String
)
