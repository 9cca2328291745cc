/*
 * Holds one station task record as immutable values, dates and times kept as strings.
 */
package com.vallavan.rdskj.ui.task.entity

/**
 * Equality and copy cover all sixteen fields, each required, none nullable.
 */
data class TodayTask(
    val createDate: String,
    val examineTime: String,
    val grade: String,
    val id: String,
    val isNewRecord: Boolean,
    val primaryPerson: String,
    val remarks: String,
    val reservedField1: String,
    val reservedField2: String,
    val reservedField3: String,
    val reservedField4: String,
    val reservedField5: String,
    val stationId: String,
    val stationName: String,
    val superviseState: String,
    val updateDate: String
)
