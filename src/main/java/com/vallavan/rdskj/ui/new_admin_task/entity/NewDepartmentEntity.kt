/*
 * Immutable wrapper pairing a string code with a NewDepartmentData payload, compared by value.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

data class NewDepartmentEntity(
    val code: String,
    val data: NewDepartmentData
)
