/*
 * Holds one record as read-only properties: a few are typed as String, while the rest accept any
 * non-null value, so callers must cast those themselves before use.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

/**
 * Every property is non-null and sits in the constructor, so equality, hashing and copy cover all
 * of them and no field can be left out.
 */
data class WineUser(
		val clientCardNumber: String,
		val clientName: String,
		val clientPhone: String,
		val commType: Any,
		val commodityId: Any,
		val communityMoney: Any,
		val communityName: Any,
		val communityNum: Any,
		val createTime: Any,
		val expirationDate: Any,
		val id: String,
		val inClientPhone: String,
		val isValid: Any,
		val modifyTime: Any,
		val officeId: Any,
		val officeId1: Any,
		val predictGetTime: Any,
		val remark: Any,
		val reserved3: Any,
		val reserved4: Any,
		val reserved5: Any,
		val userId: Any,
		val userName: Any
)
