/*
 * Mutable record of one calendar day; because every field has a default, DateBean() can be built
 * with no arguments.
 */
package com.vallavan.rdskj.ui.worktime.entity

data class DateBean(
    var date: String = "", var dayOfWeek: Int = 0, var calendarId: Int = 0,
    var allSet: Int = 0, var day: Int = 0, var isSelected: Boolean = false
)
