/*
 * Groups today's and this week's task lists with the week range and today's date strings.
 */
package com.vallavan.rdskj.ui.task.entity

data class TaskInfoEntity(
    val listTodayTask: MutableList<TodayTask>,
    val listWeekTask: MutableList<WeekTask>,
    val weekStart: String,
    val weekEnd: String,
    val today: String
)
