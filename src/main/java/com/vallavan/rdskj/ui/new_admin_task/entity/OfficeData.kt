/*
 * Describes one office record: its id, parent id, label and value, sort order and its create and
 * update fields.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

data class OfficeData(
    val createBy: String,
    val createDate: String,
    var ischeck:Boolean=false,
    val delFlag: String,
    val description: String,
    val id: String,
    val label: String,
    val parentId: String,
    val remarks: String,
    val sort: Double,
    val type: String,
    val updateBy: String,
    val updateDate: String,
    val value: String,
)
