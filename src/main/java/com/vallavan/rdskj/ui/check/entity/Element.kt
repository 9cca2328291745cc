/*
 * Batch summary in which only state is a var and can be reassigned; all other fields are fixed.
 */
package com.vallavan.rdskj.ui.check.entity

data class Element(
    val batchId: String,
    val beginDate: String,
    val categoryNumber: Int,
    val endDate: String,
    val majorUserName: String,
    val minorUserName: String,
    var state: String,
    val totalNumber: Int,
    val userBatchState: String
)
