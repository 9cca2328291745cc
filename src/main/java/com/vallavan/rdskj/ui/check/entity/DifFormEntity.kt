/*
 * Envelope pairing a code and error message with a DifFormData payload.
 */
package com.vallavan.rdskj.ui.check.entity

data class DifFormEntity(
    val code: String,
    val data: DifFormData,
    val errorMessage: String
)
