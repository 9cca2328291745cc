/*
 * Response wrapper holding a code, an error message and a WaitCheckListData list.
 */
package com.vallavan.rdskj.ui.check.entity

data class WaitCheckListEntity(
    val code: String,
    val data: List<WaitCheckListData>,
    val errorMessage: String
)
