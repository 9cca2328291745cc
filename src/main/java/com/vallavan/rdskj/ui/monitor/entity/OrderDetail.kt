/*
 * Immutable detail record of nine read-only fields; data class equality and hashCode use every
 * field, including isNewRecord.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class OrderDetail(
    val deductMarks: String,
    val forfeit: String,
    val id: String,
    val isNewRecord: Boolean,
    val name1: String,
    val name2: String,
    val name3: String,
    val remark: String,
    val reservedField2: String
)
