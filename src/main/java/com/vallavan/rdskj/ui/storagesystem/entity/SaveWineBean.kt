/*
 * Bundles client details, predicted get time, remarks and VpCommodityEntity items with the current
 * user's identity.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

import com.vallavan.rdskj.app.config.UserConfig

/**
 * Defaults for userId, userName and officeId are read from UserConfig.singleton at construction,
 * so a null singleton throws NullPointerException unless all three are passed.
 */
class SaveWineBean(

    val clientName: String,
    val clientCardNumber: String,
    val inClientPhone: String,
    val clientPhone: String,
    val userId: String = UserConfig.singleton?.userId()!!,
    val userName: String = UserConfig.singleton?.userName()!!,
    val officeId: String = UserConfig.singleton?.officeId()!!,
    var predictGetTime: String,
    var remarks: String,
    var wineUserSaveList: List<VpCommodityEntity>
)
