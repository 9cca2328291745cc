/*
 * Drives the to-do task detail screen under Robolectric. A signed-in user opens a task from the
 * to-do list, and the detail activity is built from the intent the list fragment started. One test
 * follows a store user through opening the attachment, a refused and then an accepted feedback
 * commit, and the list status changing after a refresh. Another checks that a member with
 * committed feedback gets a view button instead. The last checks that custom-field values stay
 * with their data items when rows are rebound.
 */
package com.vallavan.rdskj.ui.new_shop_task

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_shop_task.act.CheckTaskDetailActivity
import com.vallavan.rdskj.ui.new_shop_task.act.TaskDetailActivity
import com.vallavan.rdskj.ui.new_shop_task.adapter.CustomAdapter
import com.vallavan.rdskj.ui.new_shop_task.fragment.ToDoSystemFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class TaskDetailActivityTest : AppTest() {

    /** The store user's to-do list, and the detail of the row titled [title] opened from it. */
    private fun openTask(login: String, title: String): Pair<RecyclerView, TaskDetailActivity> {
        signIn(login)
        val fragment = host<ToDoSystemFragment>("待办")
        val tasks = toDoList(fragment)
        // titled() looks the row up with indexOf, so it must not run before rows exist: a missing
        // title gives -1 and rows()[-1] throws.
        waitUntil { tasks.childCount > 0 }
        titled(tasks, title).findViewById<View>(R.id.rl_content).performClick()
        // started() requires that the fragment's activity asked for exactly TaskDetailActivity;
        // any other component fails its require.
        val detail = started(fragment.requireActivity(), TaskDetailActivity::class.java)
        // The wait is on the shown title, so the content assertions that follow read a loaded
        // screen rather than one just set up.
        waitUntil { detail.findViewById<TextView>(R.id.tv_title).text == title }
        return tasks to detail
    }

    @Test
    fun storeUserDownloadsTheAttachmentAndCommitsFeedback() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (tasks, detail) = openTask("store7", "门店陈列检查")
        assertEquals("端架与堆头按规范陈列", detail.findViewById<TextView>(R.id.tv_content).text)

        val files = detail.findViewById<RecyclerView>(R.id.rcl_accessory)
        assertEquals(listOf("陈列规范.doc"), column(files, R.id.tv_text))
        files.getChildAt(0).findViewById<View>(R.id.rl_content).performClick()
        // The wait keys on rl_check, so only a dialog that has that view satisfies it; rl_other is
        // then tapped on that same latest dialog.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rl_check) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_other).performClick()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real intent in EXTRA_INTENT, so the test unwraps it before
        // checking action and MIME type.
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/msword", view.type)
        // Reading the data URI back through the activity's resolver checks the file's bytes, not
        // only its type, reached the viewer.
        assertEquals("门店陈列规范：端架满陈列，价签对齐。", detail.contentResolver.openInputStream(view.data!!)!!.reader().readText())

        detail.findViewById<View>(R.id.bt_confirm).performClick()
        // Confirming with empty captions is refused with this toast before anything else is
        // checked.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())

        detail.findViewById<EditText>(R.id.et_captions).setText("端架已按规范整改")
        val custom = detail.findViewById<RecyclerView>(R.id.rcl_custom)
        assertEquals(listOf("陈列面数:", "负责人:"), column(custom, R.id.tv_key))
        // Only the first custom field is filled; the commit below still succeeds with the second
        // left empty.
        custom.getChildAt(0).findViewById<EditText>(R.id.et_value).setText("12")
        addPhoto(detail, R.id.rcl_upload)
        sign(detail)
        detail.findViewById<View>(R.id.bt_confirm).performClick()
        // A successful commit finishes the activity, and the success toast is read only after
        // that.
        waitUntil { detail.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        (tasks.parent as SmartRefreshLayout).autoRefresh()
        // Index 2 is this task's row, the third title in the to-do list test for store7; after the
        // pull-to-refresh its status becomes 待审核.
        waitUntil { column(tasks, R.id.tv_status)[2] == "待审核" }
    }

    @Test
    fun committedFeedbackIsShownBack() {
        // member9 sees the same task with feedback already committed, which is why the confirm
        // button reads 查看反馈.
        val detail = openTask("member9", "门店陈列检查").second
        val button = detail.findViewById<TextView>(R.id.bt_confirm)
        assertEquals("查看反馈", button.text)
        button.performClick()
        val feedback = started(detail, CheckTaskDetailActivity::class.java)
        waitUntil { feedback.findViewById<TextView>(R.id.tv_text).text == "已按规范完成陈列" }
        // On this screen the keys are shown without the trailing colon the entry screen's keys
        // carry.
        assertEquals(listOf("陈列面数", "负责人"), column(feedback.findViewById(R.id.rcl_custom2), R.id.tv_key))
    }

    @Test
    fun customFieldsKeepTheirOwnValuesWhenRowsAreRebound() {
        val detail = openTask("store7", "门店陈列检查").second
        val custom = detail.findViewById<RecyclerView>(R.id.rcl_custom)
        row(custom, 0).findViewById<EditText>(R.id.et_value).setText("12")

        // rebind() moves row 0 onto another view holder, so the typed "12" has to come back from
        // the item, not from the old view.
        assertEquals("12", rebind(custom, 0).findViewById<EditText>(R.id.et_value).text.toString())
        val second = rebind(custom, 1).findViewById<EditText>(R.id.et_value)
        // Row 1 is bound to a view that may have held row 0's text; it must start empty.
        assertEquals("", second.text.toString())
        second.setText("张经理")
        // Reading the adapter's data shows each EditText wrote into its own item's columnValue.
        assertEquals(listOf("12", "张经理"), (custom.adapter as CustomAdapter).data.map { it.columnValue })
    }
}
