/*
 * Carries one batch's scanned commodity: its codes, name, spec and counted total.
 */
package com.vallavan.rdskj.ui.check.entity

import com.vallavan.rdskj.app.config.UserConfig

data class SaveScanBean(
    val batchId: String?,
    val userId: String = UserConfig.singleton?.userId()!!,
    val username: String = UserConfig.singleton?.userName()!!,
    val commodityCode: String?,
    val commodityBarcode: String?,
    val commoditySpecBarcode: String?,
    val commodityName: String?,
    val commoditySpec: String?,
    val totalNumber: Int
)
