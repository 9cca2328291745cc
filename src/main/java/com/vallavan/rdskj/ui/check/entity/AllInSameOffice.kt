/*
 * A member with an id and name, plus a mutable selection flag.
 */
package com.vallavan.rdskj.ui.check.entity

data class AllInSameOffice(
    val userId: String,
    val username: String,
    var isSelected: Boolean
)
