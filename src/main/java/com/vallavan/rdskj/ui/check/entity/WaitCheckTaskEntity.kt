/*
 * Response wrapper holding a code, an error message and a WaitCheckTaskData list.
 */
package com.vallavan.rdskj.ui.check.entity

data class WaitCheckTaskEntity(
    val code: String,
    val errorMessage: String,
    val data: List<WaitCheckTaskData>
)
