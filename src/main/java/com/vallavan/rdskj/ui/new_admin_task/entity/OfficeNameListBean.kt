/*
 * Single-field parameter object whose type defaults to "office_list" unless overridden.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

class OfficeNameListBean(
        val type:String = "office_list"


)
