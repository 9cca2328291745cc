/*
 * Carries a response code, an error message and one page of scans.
 */
package com.vallavan.rdskj.ui.check.entity

data class CheckScanListEntity(
    val data: CheckScanIn,
    val code: String,
    val errorMessage: String
)
