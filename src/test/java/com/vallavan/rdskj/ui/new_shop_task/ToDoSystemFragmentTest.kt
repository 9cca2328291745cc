/*
 * Checks the to-do screen's two tabs for the store user. The task tab lists tasks with status and
 * rejection reason and filters them by state through the dialog behind tv_right. The notice tab
 * marks a notice read once its detail opens. The last test checks that the gap above the first row
 * follows position rather than the recycled view.
 */
package com.vallavan.rdskj.ui.new_shop_task

import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_shop_task.act.TaskDetailActivity
import com.vallavan.rdskj.ui.new_shop_task.fragment.ToDoSystemFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class ToDoSystemFragmentTest : AppTest() {

    /**
     * Both taps run back to back with no wait, so the state dialog must be the latest dialog right
     * after the first click.
     */
    private fun chooseState(fragment: ToDoSystemFragment, option: Int) {
        fragment.requireView().findViewById<android.view.View>(R.id.tv_right).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(option).performClick()
    }

    @Test
    fun storeUserSeesHisTasksAndFiltersThemByState() {
        signIn("store7")
        val fragment = host<ToDoSystemFragment>("待办")
        val tasks = toDoList(fragment)
        waitUntil { tasks.childCount == 3 }

        assertEquals(listOf("夜间闭店检查", "价签更换", "门店陈列检查"), column(tasks, R.id.tv_title))
        assertEquals(listOf("待处理", "已驳回", "待处理"), column(tasks, R.id.tv_status))
        // Only the rejected second row is checked for a reason; the expected text begins with " :"
        // before it.
        assertEquals(" :照片不清晰", column(tasks, R.id.tv_reason)[1])

        chooseState(fragment, R.id.tv_state_one)
        waitUntil { tasks.childCount == 1 }
        assertEquals(listOf("价签更换"), column(tasks, R.id.tv_title))
        // After filtering, tv_right holds a single text, the chosen state's name.
        assertEquals("已驳回", texts(fragment.requireView().findViewById(R.id.tv_right)).single())
    }

    @Test
    fun aNoticeOpenedIsReadAfter() {
        signIn("store7")
        val fragment = host<ToDoSystemFragment>("待办")
        fragment.requireView().findViewById<android.view.View>(R.id.rl_notice).performClick()
        waitUntil { fragment.childFragmentManager.findFragmentByTag("twoFragment")?.view != null }
        val notices = toDoList(fragment, "twoFragment")
        waitUntil { notices.childCount == 2 }
        assertEquals(listOf("消防安全检查通知", "春节营业时间调整通知"), column(notices, R.id.tv_title))
        assertEquals(listOf("未读", "未读"), column(notices, R.id.tv_status))

        notices.getChildAt(1).findViewById<android.view.View>(R.id.rl_content).performClick()
        val detail = started(fragment.requireActivity(), TaskDetailActivity::class.java)
        waitUntil { detail.findViewById<android.widget.TextView>(R.id.tv_title).text == "春节营业时间调整通知" }

        // Filtering by the read state after opening the second notice leaves just that notice, now
        // marked 已读.
        chooseState(fragment, R.id.tv_state_two)
        waitUntil { notices.childCount == 1 }
        assertEquals(listOf("春节营业时间调整通知"), column(notices, R.id.tv_title))
        assertEquals(listOf("已读"), column(notices, R.id.tv_status))
    }

    @Test
    fun onlyTheFirstTaskRowKeepsTheGapAboveIt() {
        signIn("store7")
        val tasks = toDoList(host<ToDoSystemFragment>("待办"))
        waitUntil { tasks.childCount == 3 }

        // Rows 0 and 2 are rebound through other view holders; the expected visibilities show the
        // gap is set from position on every bind, not left from the view's previous use.
        rebind(tasks, 0)
        rebind(tasks, 2)
        assertEquals(listOf(android.view.View.VISIBLE, android.view.View.GONE, android.view.View.GONE),
            (0..2).map { row(tasks, it).findViewById<android.view.View>(R.id.view_isshow).visibility })
    }
}
