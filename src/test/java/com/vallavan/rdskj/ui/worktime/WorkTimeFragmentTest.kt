/*
 * Tests the schedule tab. A shop manager edits one clerk's shift for tomorrow through the hour
 * picker, and a member then sees the new hours. The manager's remark dialog for today refuses an
 * empty remark and then saves a filled one. The helpers pick a date cell by its date text, fetch a
 * shift row's item view, click a row child once it is shown, and choose an hour by its text in the
 * picker dialog before confirming.
 */
package com.vallavan.rdskj.ui.worktime

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.worktime.fragment.WorkTimeFragment
import com.weigan.loopview.LoopView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

class WorkTimeFragmentTest : AppTest() {

    /**
     * LocalDate.toString gives the ISO yyyy-MM-dd form, and both the date items and the shift
     * adapter's date are compared against that form.
     */
    private val today = LocalDate.now().toString()
    private val tomorrow = LocalDate.now().plusDays(1).toString()

    private fun show(): WorkTimeFragment {
        val fragment = tab<WorkTimeFragment>("排班")
        answered { fragment.dateAdapter.data.isNotEmpty() }
        return fragment
    }

    private fun WorkTimeFragment.pickDate(date: String) {
        val dates = requireView().findViewById<RecyclerView>(R.id.rvDate)!!
        // A date missing from the strip gives index -1, and a cell that is not laid out has no
        // holder; in either case the !! throws.
        dates.findViewHolderForAdapterPosition(dateAdapter.data.indexOfFirst { it.date == date })!!.itemView.performClick()
    }

    private fun WorkTimeFragment.row(position: Int): View =
        requireView().findViewById<RecyclerView>(R.id.rvWorkTime)!!.findViewHolderForAdapterPosition(position)!!.itemView

    private fun WorkTimeFragment.tap(position: Int, id: Int) {
        waitUntil { row(position).findViewById<View>(id)!!.isShown }
        row(position).findViewById<View>(id)!!.performClick()
    }

    /** Picks [time] in the hour picker that is open and confirms it. */
    private fun pickTime(time: String) {
        val dialog = ShadowDialog.getLatestDialog()
        val rows = dialog.findViewById<LoopView>(R.id.loopView)!!.getChildAt(0) as ViewGroup
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == time }.performClick()
        dialog.findViewById<View>(R.id.tv_confirm)!!.performClick()
    }

    @Test
    fun shopManagerChangesAShiftAndTheMemberSeesIt() {
        signIn("shop6")
        val manager = show()
        manager.pickDate(tomorrow)
        // Today's list also has two shifts, so the date check keeps the size check from passing on
        // today's rows.
        waitUntil { manager.workTimeAdapter.date == tomorrow && manager.workTimeAdapter.data.size == 2 }
        assertEquals(listOf("赵店员", "12:00-21:00", "", "修改"), texts(manager.row(1)))

        manager.tap(1, R.id.tv_work_edit)
        manager.tap(1, R.id.tv_start_time)
        pickTime("07:00")
        manager.tap(1, R.id.tv_end_time)
        pickTime("15:00")
        manager.tap(1, R.id.tv_confirm)

        // Only row 1 changes while row 0 keeps its hours, so the edit reached the chosen clerk
        // alone.
        waitUntil { texts(manager.row(1)).take(2) == listOf("赵店员", "07:00-15:00") }
        assertEquals(listOf("吴店员", "08:00-16:00"), texts(manager.row(0)).take(2))

        // The member's tab shows one shift text instead of rows; reading 07:00-15:00 after a new
        // sign-in shows that the edit outlived the manager's screen.
        signIn("member8")
        val member = show()
        member.pickDate(tomorrow)
        val shift = member.requireView().findViewById<TextView>(R.id.tvMemberWorkTime)!!
        waitUntil { shift.text == "07:00-15:00" }
    }

    @Test
    fun shopManagerWritesTodaysRemarkAndAnEmptyOneIsRefused() {
        signIn("shop6")
        val manager = show()
        // No date is picked here, so the fragment is expected to start on today.
        waitUntil { manager.workTimeAdapter.date == today && manager.workTimeAdapter.data.size == 2 }
        assertEquals(listOf("吴店员", "09:00-18:00", "", "备注"), texts(manager.row(0)))

        manager.tap(0, R.id.tv_work_edit)
        val dialog = ShadowDialog.getLatestDialog()
        // The empty remark is refused at once with a toast, and the same dialog is then filled in
        // and confirmed.
        dialog.findViewById<View>(R.id.tv_confirm)!!.performClick()
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast())

        dialog.findViewById<EditText>(R.id.et_content)!!.setText("早班带新人")
        dialog.findViewById<View>(R.id.tv_confirm)!!.performClick()
        waitUntil { texts(manager.row(0)) == listOf("吴店员", "09:00-18:00", "早班带新人", "备注") }
    }
}
