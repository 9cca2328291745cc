/*
 * Signs in as a monitor, opens the task tab and compares the flattened texts of its list with the
 * server's fixed tasks, today's section before this week's. An account with no task today gets the
 * empty row instead. A third test refreshes three times and checks that the fragment's lifecycle
 * observer count stays the same.
 */
package com.vallavan.rdskj.ui.task

import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.task.fragment.TaskFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate

class TaskFragmentTest : AppTest() {

    private fun showTasks(): List<String> {
        val fragment = tab<TaskFragment>("任务")
        waitUntil { fragment.taskAdapter.data.isNotEmpty() }
        return texts(fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!)
    }

    @Test
    fun monitorManagerSeesTodaysAndThisWeeksTasks() {
        signIn("monitor10")

        val shown = showTasks()

        // Eleven texts: the today header, the date, two tasks of four texts each and the week
        // header; drop(12) then skips past these and one more text, and each five-text week row
        // loses its second text before the rows are compared as a set.
        assertEquals(listOf("今日任务", LocalDate.now().toString(), "人民路店", "卫生", "检查后厨与货架卫生", "已完成",
            "解放路店", "服务", "检查收银台服务规范", "未完成", "本周任务"), shown.take(11))
        // the week's other days come in date order, which turns with today (the weekday left out)
        assertEquals(setOf(listOf("中山路店", "陈列", "检查商品陈列与价签", "未完成"), listOf("建设路店", "安全", "检查消防通道与灭火器", "未完成")),
            shown.drop(12).chunked(5).map { it.filterIndexed { i, _ -> i != 1 } }.toSet())
    }

    @Test
    fun noTaskTodayShowsTheEmptyRow() {
        signIn("monitorb10")

        val shown = showTasks()

        assertEquals(listOf("今日任务"), shown.take(1))
        // With no task today, the empty row's text sits at index 2 and the week header follows it
        // at index 3.
        assertEquals("暂无任务", shown[2])
        assertEquals("本周任务", shown[3])
    }

    @Test
    fun refreshingTheTasksAgainAddsNoObserver() {
        signIn("monitor10")
        val fragment = tab<TaskFragment>("任务")
        val refresh = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
        // The test waits for both the data and an idle refresh, so the first load is over before
        // observers are counted.
        waitUntil { fragment.taskAdapter.data.isNotEmpty() && refresh.state == RefreshState.None }
        val lifecycle = fragment.lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount

        repeat(3) {
            refresh.autoRefresh()
            // Each refresh must finish before the next one starts, so one observer added per load
            // would raise the count by three.
            waitUntil { refresh.state == RefreshState.None }
        }
        assertEquals(observers, lifecycle.observerCount)
    }
}
