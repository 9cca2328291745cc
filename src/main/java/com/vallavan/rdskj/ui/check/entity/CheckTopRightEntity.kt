/*
 * Carries a response code, an error message and the CheckTopRightData payload.
 */
package com.vallavan.rdskj.ui.check.entity

data class CheckTopRightEntity(
    val code: String,
    val errorMessage: String,
    val data: CheckTopRightData
)
