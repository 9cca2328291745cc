/*
 * A response whose data holds one page of Element records, and that data can be reassigned.
 */
package com.vallavan.rdskj.ui.check.entity

data class CheckMainEntity(
    val code: String,
    var data: CheckMainInner,
    val errorMessage: String
)
