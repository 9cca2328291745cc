/*
 * Groups the string fields, six string lists, a signature and the coordinates into one submission
 * object.
 */
package com.vallavan.rdskj.ui.new_shop_task.entity

import com.vallavan.rdskj.app.config.UserConfig

/**
 * If userId or userName is left out, construction reads them from UserConfig, and the !! throws
 * NullPointerException when either lookup is null.
 */
class NightCloseCommitBean(
    var userId: String = UserConfig.getSingleton()?.userId()!!,
    var userName: String = UserConfig.getSingleton()?.userName()!!,
    var display: String,
    var updateTag: String,
    var commodityApp: String,
    var discountApp: String,
    var receipts: String,
    var receiptsData: String,
    var toIndoorList: List<String>,
    var closeList: List<String>,
    var powerSupplyList: List<String>,
    var examineList: List<String>,
    var securityList: List<String>,
    var storeLockList: List<String>,
    var position: String,
    var signature: String,
    var longitude: String,
    var latitude: String
    ) {
}
