package com.vallavan.rdskj.ui.new_shop_task.entity

/** One custom field of a task's feedback: the field's id and the value the store fills in. */
data class MyCustomBean(var id: Int, var columnValue: String)
