package com.vallavan.rdskj.ui.new_shop_task

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_shop_task.act.NightCloseCommitActivity
import com.vallavan.rdskj.ui.new_shop_task.act.NightCloseShowActivity
import com.vallavan.rdskj.ui.new_shop_task.fragment.ToDoSystemFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class NightCloseTest : AppTest() {

    private fun nightCloseRow(login: String): Pair<RecyclerView, View> {
        signIn(login)
        val fragment = host<ToDoSystemFragment>("待办")
        val tasks = toDoList(fragment)
        waitUntil { tasks.childCount > 0 }
        return tasks to titled(tasks, "夜间闭店检查").findViewById(R.id.rl_content)
    }

    @Test
    fun nightCloseCommittedWithPhotosChecksAndSignatureShowsInItsRecord() {
        val (tasks, row) = nightCloseRow("store7")
        row.performClick()
        val commit = started(row.context as Activity, NightCloseCommitActivity::class.java)
        val checks = commit.findViewById<RecyclerView>(R.id.rcl_top)
        assertEquals(6, checks.childCount)
        // The first check takes its right-hand choice and the other five take the left, which is
        // the pattern the record asserts later.
        rows(checks).forEachIndexed { i, check -> check.findViewById<View>(if (i == 0) R.id.ll_right else R.id.ll_left).performClick() }
        val groups = listOf(R.id.rcl_pic1, R.id.rcl_pic2, R.id.rcl_pic3, R.id.rcl_pic4, R.id.rcl_pic5, R.id.rcl_pic6)
        // The sixth group, the store-lock photo, is left empty so that the first commit is
        // refused.
        groups.dropLast(1).forEach { addPhoto(commit, it) }
        sign(commit)

        commit.findViewById<View>(R.id.bt_commit).performClick()
        assertEquals("请上传门店上锁照片", ShadowToast.getTextOfLatestToast())

        addPhoto(commit, groups.last())
        commit.findViewById<View>(R.id.bt_commit).performClick()
        waitUntil { commit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(commit).resultCode)

        (tasks.parent as SmartRefreshLayout).autoRefresh()
        waitUntil { titled(tasks, "夜间闭店检查").findViewById<TextView>(R.id.tv_status).text.toString() == "已完成" }
        titled(tasks, "夜间闭店检查").findViewById<View>(R.id.rl_content).performClick()
        val show = started(row.context as Activity, NightCloseShowActivity::class.java)
        val flags = show.findViewById<RecyclerView>(R.id.rcl_top)
        waitUntil { flags.childCount == 6 }
        val checked = show.getColor(R.color.color_7397FD)
        // A row counts as left when tv_left has the checked color, so the expected result is one
        // tv_right followed by five tv_left.
        assertEquals(listOf(R.id.tv_right) + List(5) { R.id.tv_left },
            rows(flags).map { if (it.findViewById<TextView>(R.id.tv_left).currentTextColor == checked) R.id.tv_left else R.id.tv_right })
        // The sixth photo appears in the record.
        assertEquals(View.VISIBLE, show.findViewById<View>(R.id.qmuiRadiusIma6).visibility)
    }
}
