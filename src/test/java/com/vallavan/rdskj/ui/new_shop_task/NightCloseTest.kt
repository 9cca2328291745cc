package com.vallavan.rdskj.ui.new_shop_task

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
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
import java.io.File

class NightCloseTest : AppTest() {

    private fun nightCloseRow(login: String): Pair<RecyclerView, View> {
        signIn(login)
        val fragment = host<ToDoSystemFragment>("待办")
        val tasks = fragment.childFragmentManager.findFragmentByTag("oneFragment")!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { tasks.childCount > 0 }
        return tasks to rows(tasks)[column(tasks, R.id.tv_title).indexOf("夜间闭店检查")].findViewById(R.id.rl_content)
    }

    private fun addPhoto(activity: Activity, group: Int) {
        val grid = activity.findViewById<RecyclerView>(group)
        grid.getChildAt(grid.childCount - 1).findViewById<View>(R.id.iv_image).performClick()
        val photo = File(activity.cacheDir, "photo$group.jpg").apply { writeText("photo $group") }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(photo)))
        waitUntil { grid.adapter!!.itemCount == 2 }
    }

    @Test
    fun nightCloseCommittedWithPhotosChecksAndSignatureShowsInItsRecord() {
        val (tasks, row) = nightCloseRow("store7")
        row.performClick()
        val commit = started(row.context as Activity, NightCloseCommitActivity::class.java)
        val checks = commit.findViewById<RecyclerView>(R.id.rcl_top)
        assertEquals(6, checks.childCount)
        rows(checks).forEachIndexed { i, check -> check.findViewById<View>(if (i == 0) R.id.ll_right else R.id.ll_left).performClick() }
        val groups = listOf(R.id.rcl_pic1, R.id.rcl_pic2, R.id.rcl_pic3, R.id.rcl_pic4, R.id.rcl_pic5, R.id.rcl_pic6)
        groups.dropLast(1).forEach { addPhoto(commit, it) }
        val pad = commit.findViewById<View>(R.id.signatureView)
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 80f, 40f, 0))

        commit.findViewById<View>(R.id.bt_commit).performClick()
        assertEquals("请上传门店上锁照片", ShadowToast.getTextOfLatestToast())

        addPhoto(commit, groups.last())
        commit.findViewById<View>(R.id.bt_commit).performClick()
        waitUntil { commit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(commit).resultCode)

        (tasks.parent as SmartRefreshLayout).autoRefresh()
        waitUntil { column(tasks, R.id.tv_status)[column(tasks, R.id.tv_title).indexOf("夜间闭店检查")] == "已完成" }
        rows(tasks)[column(tasks, R.id.tv_title).indexOf("夜间闭店检查")].findViewById<View>(R.id.rl_content).performClick()
        val show = started(row.context as Activity, NightCloseShowActivity::class.java)
        val flags = show.findViewById<RecyclerView>(R.id.rcl_top)
        waitUntil { flags.childCount == 6 }
        val checked = show.getColor(R.color.color_7397FD)
        assertEquals(listOf(R.id.tv_right) + List(5) { R.id.tv_left },
            rows(flags).map { if (it.findViewById<TextView>(R.id.tv_left).currentTextColor == checked) R.id.tv_left else R.id.tv_right })
        assertEquals(View.VISIBLE, show.findViewById<View>(R.id.qmuiRadiusIma6).visibility)
    }
}
