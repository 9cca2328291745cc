/*
 * Immutable value pairing an office's identifiers with its name and type.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class OfficeName(
    val HDID: String,
    val name: String,
    val officeId: String,
    val type: String
)
