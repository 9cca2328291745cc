/*
 * Bundles client details, remarks, verificationCode and a mutable list of GetWineTakeBean items,
 * with userId, userName and officeId filled from UserConfig.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

import com.vallavan.rdskj.app.config.UserConfig

/**
 * Each omitted default calls UserConfig.getSingleton() and !!, so construction throws if the
 * singleton or its value is null.
 */
class GetWineBean constructor(val clientName: String, val clientCardNumber: String, val clientPhone: String, val inClientPhone: String, val userId: String = UserConfig.getSingleton()?.userId()!!,val userName: String = UserConfig.getSingleton()?.userName()!!, val officeId: String = UserConfig.getSingleton()?.officeId()!!, var remarks: String, var verificationCode: String, var wineUserSaveList: MutableList<GetWineTakeBean>)
