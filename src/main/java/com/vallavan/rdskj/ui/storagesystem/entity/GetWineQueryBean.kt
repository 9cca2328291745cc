/*
 * Holds mutable client name, phone, inClientPhone and card number fields, scoped by officeId.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

import com.vallavan.rdskj.app.config.UserConfig

/**
 * An omitted officeId is read from UserConfig and throws if null.
 */
class GetWineQueryBean constructor(var officeId: String = UserConfig.getSingleton()?.officeId()!!,var clientName: String,var clientPhone: String,var inClientPhone: String,var clientCardNumber: String) {
}
