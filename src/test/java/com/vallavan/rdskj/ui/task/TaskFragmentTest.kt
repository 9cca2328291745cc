package com.vallavan.rdskj.ui.task

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.MainActivity
import com.vallavan.rdskj.ui.task.fragment.TaskFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import java.time.LocalDate

class TaskFragmentTest : AppTest() {

    private fun showTasks(): List<String> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openTab(main, "任务")
        val fragment = main.fragments.filterIsInstance<TaskFragment>().single()
        waitUntil { fragment.taskAdapter.data.isNotEmpty() }
        return texts(fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!)
    }

    @Test
    fun monitorManagerSeesTodaysAndThisWeeksTasks() {
        val user = signIn("monitor10")
        val tasks = server.store().supervisionTasksOf(user.id)
        val today = LocalDate.now().toString()
        fun row(t: JsonObject) = listOf(t["stationName"].asString, t["grade"].asString,
            t["reservedField2"].asString, if (t["superviseState"].asString == "20") "已完成" else "未完成")
        val todays = tasks.filter { it["examineTime"].asString == today }
        val weeks = tasks.filter { it["examineTime"].asString != today }

        val shown = showTasks()

        assertEquals(listOf("今日任务", today) + todays.flatMap(::row), shown.subList(0, 2 + 4 * todays.size))
        val week = shown.drop(2 + 4 * todays.size)
        assertEquals("本周任务", week[0])
        assertEquals(weeks.map { it["stationName"].asString }, week.drop(2).chunked(5).map { it[0] })
        assertEquals(weeks.map { if (it["superviseState"].asString == "20") "已完成" else "未完成" },
            week.drop(2).chunked(5).map { it[4] })
    }

    @Test
    fun noTaskTodayShowsTheEmptyRow() {
        signIn("monitorb10")

        val shown = showTasks()

        assertEquals(listOf("今日任务"), shown.take(1))
        assertEquals("暂无任务", shown[2])
        assertEquals("本周任务", shown[3])
    }
}
