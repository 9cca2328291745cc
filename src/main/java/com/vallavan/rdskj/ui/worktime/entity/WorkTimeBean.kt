/*
 * Pairs a fixed user ID with a calendar ID that can be changed.
 */
package com.vallavan.rdskj.ui.worktime.entity

data class WorkTimeBean(
    /**
     * userId
     */
    val userId: String,
    /**
     *  日历id
     */
    var calendarId : Int

)
