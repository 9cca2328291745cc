/*
 * A response carrying code and errorMessage alongside a list of CheckHistoryData.
 */
package com.vallavan.rdskj.ui.check.entity

data class CheckHistoryEntity(
    val code: String,
    val errorMessage: String,
    val data: List<CheckHistoryData>
)
