/*
 * Holds one read-only history entry: update time, type, submitting user fields and a reserved
 * field.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class OrderHistoryList(
    val updateTime: String,
    val type: String,
    val submitUserId: String,
    val submitUserName: Boolean,
    val reservedField1: String,

    )
