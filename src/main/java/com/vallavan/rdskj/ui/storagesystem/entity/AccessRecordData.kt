/*
 * Wraps a list of Record values in one read-only recordList property.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class AccessRecordData(
    val recordList: List<Record>
)
