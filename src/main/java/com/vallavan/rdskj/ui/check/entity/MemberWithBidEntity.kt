/*
 * Pairs a response code with a non-null Data payload, without the success check EmptyEntity
 * offers.
 */
package com.vallavan.rdskj.ui.check.entity

data class MemberWithBidEntity(
        val code: String,
        val data: Data
)
