/*
 * Immutable record of a file's name, suffix and URL, compared by value.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

data class File(
    val fileName: String,
    val suffix: String,
    val url: String
)
