package com.vallavan.rdskj.ui.check.entity

/**
 * Pairs the allInSameOffice list with a single non-null batchId string.
 */
data class Data(
    val allInSameOffice: List<AllInSameOffice>,
    val batchId: String
)
