/*
 * Carries an officeId and an officeName; officeId is read from UserConfig when omitted, and the !!
 * calls throw if that value is null.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

import com.vallavan.rdskj.app.config.UserConfig

class GetShopListBean constructor(val officeId: String = UserConfig.getSingleton()!!.officeId()!!, val officeName: String)
