package com.vallavan.rdskj.ui.check.entity

/**
 * Holds one majorUser and a list of minorUser entries under batchId.
 */
data class CreateTaskBean(
    val batchId: String,
    val majorUser: MajorUser,
    val minorUser: List<MinorUser>,
)
