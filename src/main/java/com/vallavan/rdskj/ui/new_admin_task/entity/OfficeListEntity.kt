/*
 * Pairs a string code with an ArrayList whose OfficeData elements may be null.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

import java.util.ArrayList

data class OfficeListEntity(
    val code: String,
    val data: ArrayList<OfficeData?>
)
