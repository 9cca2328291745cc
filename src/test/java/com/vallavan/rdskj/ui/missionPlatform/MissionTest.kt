package com.vallavan.rdskj.ui.missionPlatform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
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

/** The shop manager's side of the task platform (M7). */
class MissionTest : AppTest() {

    private val started = mutableListOf<ActivityController<out Activity>>()

    @After
    fun closeScreens() = started.reversed().forEach { it.pause().stop().destroy() }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { started.add(it) }.setup().get()

    private fun host(fragment: Fragment): AppCompatActivity = open(AppCompatActivity::class.java).also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    private fun rows(list: RecyclerView): List<List<String>> =
        (0 until list.adapter!!.itemCount).map { texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }

    @Test
    fun shopManagerAnswersATaskWithTextAndAPhoto() {
        signIn("shop6")
        val fragment = MissionFragment.getInstance()
        val main = host(fragment)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("待处理", "人民路店", "任务标题：门店卫生自查"), rows(list)[0].let { listOf(it[0], it[1], it[3]) })

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = open(MissionDetailedActivity::class.java, shadowOf(main).nextStartedActivity)
        waitUntil { detail.findViewById<TextView>(R.id.tvTitle).text == "门店卫生自查" }
        detail.findViewById<View>(R.id.tvNext).performClick()
        val solve = open(SolveActivity::class.java, shadowOf(detail).nextStartedActivity)

        solve.findViewById<View>(R.id.tvCommit).performClick()
        assertEquals("请填写任务说明", ShadowToast.getTextOfLatestToast())

        solve.findViewById<EditText>(R.id.etExplain).setText("货架已清洁，照片见附件")
        val photos = solve.findViewById<RecyclerView>(R.id.recyclerView)
        photos.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_image)!!.performClick()
        val picked = File.createTempFile("shelf", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(solve).receiveResult(shadowOf(solve).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitUntil { photos.adapter!!.itemCount == 2 }

        solve.findViewById<View>(R.id.tvCommit).performClick()
        waitUntil { solve.isFinishing }
        assertTrue(detail.isFinishing)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        fragment.requireView().findViewById<View>(R.id.tvToBeSubmit).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("任务标题：节前消防检查", rows(list)[0][3])
        fragment.requireView().findViewById<View>(R.id.tvToBeExamine).performClick()
        waitUntil { rows(list).map { it[0] } == listOf("待审核") }
    }

    @Test
    fun aTaskIsSolvedOnlyInItsTime() {
        signIn("shop6")
        val fragment = MissionFragment.getInstance()
        val main = host(fragment)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitUntil { list.adapter!!.itemCount == 2 }

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = open(MissionDetailedActivity::class.java, shadowOf(main).nextStartedActivity)
        waitUntil { detail.findViewById<TextView>(R.id.tvTitle).text == "节前消防检查" }
        detail.findViewById<View>(R.id.tvNext).performClick()

        assertEquals("请在规定时间内处理任务。", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(detail).nextStartedActivity)
    }
}
