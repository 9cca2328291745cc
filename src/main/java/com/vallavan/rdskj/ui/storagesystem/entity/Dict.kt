/*
 * Holds a labeled value with its type, description, sort order and a parentId typed as Any, so it
 * accepts any value type.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

data class Dict(
    val description: String,
    val label: String,
    val parentId: Any,
    val sort: Int,
    val type: String,
    val value: String
)
