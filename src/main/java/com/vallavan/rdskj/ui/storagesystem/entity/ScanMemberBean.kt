/*
 * Request body carrying a scanned client card number and an office id.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

import com.vallavan.rdskj.app.config.UserConfig

/**
 * Omitting officeId reads it from UserConfig at construction; null there throws.
 */
class ScanMemberBean (
    var clientCardNumber:String, //卡号
    val officeId :String = UserConfig.getSingleton()?.officeId()!!, //门店id

)
