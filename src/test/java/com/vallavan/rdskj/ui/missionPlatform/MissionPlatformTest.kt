/*
 * Tests the task platform across shop ("shop6") and department ("mission11") sign-ins. A shop
 * answers a task with text and a photo; a task outside its time window can't be solved; the
 * uploaded photo URLs reappear in the review; and the department approves one answer and rejects
 * another, with the counts updating on both sides. Screens are chained by taking each activity's
 * nextStartedActivity and building it through open(). open() records every controller, so
 * closeScreens can pause, stop and destroy them in reverse order after each test.
 */
package com.vallavan.rdskj.ui.missionPlatform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.AppTest
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.network.RetrofitClient
import com.vallavan.rdskj.ui.MainActivity
import com.vallavan.rdskj.ui.missionPlatform.adapter.MissionImageAdapter
import com.vallavan.rdskj.ui.missionPlatform.adapter.UploadImageAdapter
import com.vallavan.rdskj.ui.missionPlatform.department.DepartmentExamineActivity
import com.vallavan.rdskj.ui.missionPlatform.department.DepartmentMissionActivity
import com.vallavan.rdskj.ui.missionPlatform.department.DepartmentMissionDetailedActivity
import com.vallavan.rdskj.ui.missionPlatform.fragment.DepartmentFragment
import com.vallavan.rdskj.ui.missionPlatform.fragment.MissionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The task platform: a shop answers its tasks, the department reviews the answers. */
class MissionPlatformTest : AppTest() {

    /**
     * Holds every activity built through open(), in the order opened, so teardown can close them
     * newest first.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()

    @After
    fun closeScreens() = started.reversed().forEach { it.pause().stop().destroy() }

    /**
     * The intent is usually the one the previous screen tried to start, taken from its shadow's
     * nextStartedActivity.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { started.add(it) }.setup().get()

    /** Opens the main screen of the signed-in user on its "任务" tab. */
    private inline fun <reified T : Fragment> taskTab(): Pair<MainActivity, T> =
        open(MainActivity::class.java).let { it to tab<T>("任务", it) }

    /**
     * Reads each adapter position through its bound view holder; the !! fails if a position has no
     * bound holder.
     */
    private fun rows(list: RecyclerView): List<List<String>> =
        (0 until list.adapter!!.itemCount).map { texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }

    @Test
    fun shopManagerAnswersATaskWithTextAndAPhoto() {
        signIn("shop6")
        val (main, fragment) = taskTab<MissionFragment>()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitUntil { list.adapter!!.itemCount == 2 }
        // Texts 0, 1 and 3 of the first row are status, shop and title.
        assertEquals(listOf("待处理", "人民路店", "任务标题：门店卫生自查"), rows(list)[0].let { listOf(it[0], it[1], it[3]) })

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = open(MissionDetailedActivity::class.java, shadowOf(main).nextStartedActivity)
        waitUntil { detail.findViewById<TextView>(R.id.tvTitle).text == "门店卫生自查" }
        detail.findViewById<View>(R.id.tvNext).performClick()
        val solve = open(SolveActivity::class.java, shadowOf(detail).nextStartedActivity)

        solve.findViewById<View>(R.id.tvCommit).performClick()
        // Committing with no explanation only shows a toast, and the screen stays open.
        assertEquals("请填写任务说明", ShadowToast.getTextOfLatestToast())

        solve.findViewById<EditText>(R.id.etExplain).setText("货架已清洁，照片见附件")
        val photos = solve.findViewById<RecyclerView>(R.id.recyclerView)
        // Tapping the first image cell starts a picker. The picker's result is delivered by hand
        // as RESULT_OK with a temp file's Uri, and the adapter then grows to two items.
        photos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_image)!!.performClick()
        val picked = File.createTempFile("shelf", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(solve).receiveResult(shadowOf(solve).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitUntil { photos.adapter!!.itemCount == 2 }

        solve.findViewById<View>(R.id.tvCommit).performClick()
        waitUntil { solve.isFinishing }
        // Submitting closes the detail screen behind the solve screen as well.
        assertTrue(detail.isFinishing)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        // the submit event makes the list load again: its answer would end the refresh a tap starts
        waitUntil { RetrofitClient.instance.okHttpClient.dispatcher.runningCallsCount() == 0 }
        // Tapping the next tab starts a refresh, so the test waits until the reload after
        // submitting has ended; otherwise that reload's answer could end the tab's refresh.
        waitUntil { fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).state == RefreshState.None }

        fragment.requireView().findViewById<View>(R.id.tvToBeSubmit).performClick()
        // The to-submit tab now has one task, and the to-review tab holds the answered task
        // together with another.
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("任务标题：节前消防检查", rows(list)[0][3])
        waitUntil { fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).state == RefreshState.None }
        fragment.requireView().findViewById<View>(R.id.tvToBeExamine).performClick()
        waitUntil { rows(list).map { it[3] } == listOf("任务标题：门店卫生自查", "任务标题：月度陈列检查") }
    }

    @Test
    fun aTaskIsSolvedOnlyInItsTime() {
        signIn("shop6")
        val (main, fragment) = taskTab<MissionFragment>()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitUntil { list.adapter!!.itemCount == 2 }

        // Row 1 is the task outside its time window: its next button shows a toast and starts
        // nothing.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = open(MissionDetailedActivity::class.java, shadowOf(main).nextStartedActivity)
        waitUntil { detail.findViewById<TextView>(R.id.tvTitle).text == "节前消防检查" }
        detail.findViewById<View>(R.id.tvNext).performClick()

        assertEquals("请在规定时间内处理任务。", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun theReviewShowsEachPhotoOfAnAnswerFromTheServer() {
        signIn("shop6")
        // SolveActivity is opened directly with id "f11", the same value the review later receives
        // as taskFlowId.
        val solve = open(SolveActivity::class.java, Intent().putExtra("id", "f11"))
        solve.findViewById<EditText>(R.id.etExplain).setText("货架与后厨已清洁")
        val photos = solve.findViewById<RecyclerView>(R.id.recyclerView)
        // The pass with count 2 taps position 0 and expects two items; the pass with count 3 taps
        // position 1 and expects three.
        for (count in 2..3) {
            row(photos, count - 2).findViewById<View>(R.id.iv_image).performClick()
            val picked = File.createTempFile("shelf", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            shadowOf(solve).receiveResult(shadowOf(solve).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            waitUntil { photos.adapter!!.itemCount == count }
        }
        // The URLs of the items with type 1 are captured before committing; the review grid must
        // list the same URLs in the same order.
        val uploaded = (photos.adapter as UploadImageAdapter).data.filter { it.type == 1 }.map { it.url }
        solve.findViewById<View>(R.id.tvCommit).performClick()
        waitUntil { solve.isFinishing }

        signIn("mission11")
        val review = open(DepartmentExamineActivity::class.java, Intent().putExtra("taskFlowId", "f11"))
        val grid = review.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { grid.adapter!!.itemCount == 2 }
        assertEquals(uploaded, (grid.adapter as MissionImageAdapter).data)
    }

    /** Opens the flows of the task in [row] on the "待审核" tab and the review of its first flow. */
    private fun review(main: Activity, list: RecyclerView, row: Int): Pair<DepartmentMissionActivity, DepartmentExamineActivity> {
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.ll_tobe_examine)!!.performClick()
        val flows = open(DepartmentMissionActivity::class.java, shadowOf(main).nextStartedActivity)
        val flowList = flows.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { flowList.adapter!!.itemCount == 1 }
        flowList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return flows to open(DepartmentExamineActivity::class.java, shadowOf(flows).nextStartedActivity)
    }

    @Test
    fun departmentApprovesOneAnswerAndSendsAnotherBack() {
        signIn("mission11")
        val (main, fragment) = taskTab<DepartmentFragment>()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // Texts 0, 4, 6, 8 and 10 of a row are the task title and its four counts.
        fun counts(row: Int) = rows(list)[row].let { listOf(it[0], it[4], it[6], it[8], it[10]) }
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("门店卫生自查", "3", "1", "1", "1"), counts(0))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = open(DepartmentMissionDetailedActivity::class.java, shadowOf(main).nextStartedActivity)
        waitUntil { detail.findViewById<TextView>(R.id.tvMissionRequirement).text == "拍摄后厨与货架照片并说明整改情况" }

        val (flows, approve) = review(main, list, 0)
        val tabs = listOf(R.id.tvToBeSubmit, R.id.tvToBeExamine, R.id.tvHasExamined).map { flows.findViewById<TextView>(it) }
        // Each tab shows its count in full-width parentheses.
        assertEquals(listOf("待提交（1）", "待审核（1）", "已审核（1）"), tabs.map { it.text.toString() })
        waitUntil { approve.findViewById<TextView>(R.id.tvExplain).text == "已完成自查，货架已清洁" }
        approve.findViewById<View>(R.id.tvConfirm).performClick()
        waitUntil { approve.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // After the approval, tapping 已审核 shows the moved answer: 待审核 falls from 1 to 0 and 已审核
        // rises from 1 to 2.
        tabs[2].performClick()
        waitUntil { tabs.map { it.text.toString() } == listOf("待提交（1）", "待审核（0）", "已审核（2）") }

        val (_, reject) = review(main, list, 2)
        waitUntil { reject.findViewById<TextView>(R.id.tvExplain).text == "主通道陈列已调整" }
        // Refusing with an empty reason only shows a toast; the reason is then filled in and the
        // refusal is sent.
        reject.findViewById<View>(R.id.tvRefuse).performClick()
        assertEquals("请输入驳回原因！", ShadowToast.getTextOfLatestToast())
        reject.findViewById<EditText>(R.id.etRefuseReason).setText("照片不清晰，请重拍")
        reject.findViewById<View>(R.id.tvRefuse).performClick()
        waitUntil { reject.isFinishing }
        assertEquals("驳回成功", ShadowToast.getTextOfLatestToast())

        // The main screen's own controller is paused and resumed; after that the task list is
        // expected to show updated counts.
        started.first { it.get() === main }.pause().resume()
        waitUntil { counts(2) == listOf("月度陈列检查", "2", "2", "0", "0") }
        // Task 0's last two counts went from 1, 1 to 0, 2 after its answer was approved.
        assertEquals(listOf("门店卫生自查", "3", "1", "0", "2"), counts(0))

        // Signing back in as the shop opens a new main screen, where the rejected task reads 已驳回
        // and shows the reason as its fifth text.
        signIn("shop6")
        val shop = taskTab<MissionFragment>().second
        val shopList = shop.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitUntil { shopList.adapter!!.itemCount == 3 }
        assertEquals(listOf("已驳回", "人民路店", "任务标题：月度陈列检查", "驳回原因：照片不清晰，请重拍"), rows(shopList)[2].let { listOf(it[0], it[1], it[3], it[4]) })
    }
}
