/*
 * Groups values for one display: six string lists, six integer fields including updateTag, and
 * signature and position strings, all vals set only at construction.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

data class NightCloseShowData(
    val closeList: List<String>,
    val commodityApp: Int,
    val discountApp: Int,
    val display: Int,
    val examineList: List<String>,
    val powerSupplyList: List<String>,
    val receipts: Int,
    val receiptsData: Int,
    val securityList: List<String>,
    val signature: String,
    val position: String,
    val storeLockList: List<String>,
    val toIndoorList: List<String>,
    val updateTag: Int
)
