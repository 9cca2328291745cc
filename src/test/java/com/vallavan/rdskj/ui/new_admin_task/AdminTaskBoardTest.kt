/*
 * Robolectric tests for the head-office task board in AdminMainTaskFragment. They cover task and
 * notice rows with their counts, title search, office and date filters, drilling into progress and
 * read lists, restoring the progress screen after recreation, and retrying a failed page.
 * openBoard signs in as head2, hosts the fragment in the shared board field and waits for rows.
 * list is a getter that looks the RecyclerView up again on each use, so it works only after
 * openBoard. Two tests first sign in as a store user and change server state through HomeNetwork
 * before openBoard signs in as head2.
 */
package com.vallavan.rdskj.ui.new_admin_task

import android.app.DatePickerDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.new_admin_task.act.AdminNotifactionListActivity
import com.vallavan.rdskj.ui.new_admin_task.act.AdminTaskListActivity
import com.vallavan.rdskj.ui.new_admin_task.fragment.AdminMainTaskFragment
import com.vallavan.rdskj.ui.new_shop_task.column
import com.vallavan.rdskj.ui.new_shop_task.entity.CommitTaskBean
import com.vallavan.rdskj.ui.new_shop_task.entity.NotifactionBean
import com.vallavan.rdskj.ui.new_shop_task.entity.UpdateNotifactionStatusBean
import com.vallavan.rdskj.ui.new_shop_task.host
import com.vallavan.rdskj.ui.new_shop_task.rows
import com.vallavan.rdskj.ui.new_shop_task.shopList
import com.vallavan.rdskj.ui.new_shop_task.staff
import com.vallavan.rdskj.ui.new_shop_task.started
import com.vallavan.rdskj.stubserver.Envelope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

class AdminTaskBoardTest : AppTest() {

    private lateinit var board: AdminMainTaskFragment
    private val list get() = board.requireView().findViewById<RecyclerView>(R.id.recyclerview)

    private fun openBoard(): RecyclerView {
        signIn("head2")
        board = host<AdminMainTaskFragment>("待办")
        waitUntil { list.childCount > 0 }
        return list
    }

    /**
     * Waits until the title column matches exactly, in order, so it also proves that other rows
     * were removed.
     */
    private fun showing(titles: List<String>) = waitUntil { column(list, R.id.tv_title) == titles }

    @Test
    fun boardListsTasksAndNoticesFilteredByTitleAndOffice() {
        openBoard()
        showing(listOf("价签更换", "门店陈列检查"))
        // The counts of each task row, from top to bottom.
        assertEquals(listOf("2", "2"), column(list, R.id.tv_left_count))
        assertEquals(listOf("0", "1"), column(list, R.id.tv_center_count))
        assertEquals(listOf("0/2", "1/4"), column(list, R.id.tv_right_count))

        val search = board.requireView().findViewById<EditText>(R.id.et_search)
        search.setText("陈列")
        // The filter is applied through the IME search action after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        showing(listOf("门店陈列检查"))
        // The box is emptied so the office filter that follows is not also narrowed by the title.
        search.setText("")
        board.requireView().findViewById<View>(R.id.ll_office).performClick()
        val offices = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { offices.childCount == 4 }
        assertEquals(listOf("全部", "总部", "城东区域", "城西区域"), column(offices, R.id.tv_member_name))
        // Child 2 is the third entry, which leaves only the first task.
        offices.getChildAt(2).performClick()
        showing(listOf("价签更换"))

        board.requireView().findViewById<View>(R.id.tv_notice).performClick()
        showing(listOf("消防安全检查通知"))
        // The three counts are read from the single notice row.
        assertEquals(listOf("1", "1", "2"), listOf(R.id.tv_left_count, R.id.tv_center_count, R.id.tv_people_count)
            .map { column(list, it).single() })
    }

    @Test
    fun endDateBeforeTheStartMovesTheStartBack() {
        openBoard()
        board.requireView().findViewById<View>(R.id.tv_date_end).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // An end date forty days back, set to fall before the start that is shown.
        val end = Calendar.getInstance().apply { add(Calendar.DATE, -40) }
        picker.updateDate(end[Calendar.YEAR], end[Calendar.MONTH], end[Calendar.DAY_OF_MONTH])
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()

        // Calendar months count from 0, so 1 is added. Zero padding makes the dotted text sort
        // like the date, so the string comparison below orders days.
        val shownEnd = String.format("%d.%02d.%02d", end[Calendar.YEAR], end[Calendar.MONTH] + 1, end[Calendar.DAY_OF_MONTH])
        waitUntil { board.requireView().findViewById<TextView>(R.id.tv_date_end).text == shownEnd }
        val start = board.requireView().findViewById<TextView>(R.id.tv_date_start).text.toString()
        assertTrue("$start after $shownEnd", start <= shownEnd)
        waitUntil { "暂无数据" in texts(board.requireView()) }
    }

    @Test
    fun taskProgressFollowsAStoresFeedback() {
        signIn("store7")
        // Acting as the store user, the test commits feedback for the task whose taskMasterId is 3
        // directly through HomeNetwork, without the UI.
        runBlocking {
            val network = HomeNetwork.getInstance()
            val row = network.getWaitTaskList(NotifactionBean(state = 1, pageNo = 1, pageSize = 10)).data.element
                .first { it.taskMasterId == 3 }
            network.waitTaskCommit(CommitTaskBean(longitude = "", latitude = "", taskId = row.id, captions = "端架已整改",
                signature = "", pictures = mutableListOf(), customList = arrayListOf()))
        }
        openBoard()
        showing(listOf("价签更换", "门店陈列检查"))
        // The second row goes from 2, 1, 1/4 to 1, 2, 1/4, so one count moves from the left column
        // to the center column.
        assertEquals(listOf("1", "2", "1/4"), listOf(R.id.tv_left_count, R.id.tv_center_count, R.id.tv_right_count)
            .map { column(list, it)[1] })

        rows(list)[1].findViewById<View>(R.id.ll_center).performClick()
        // The center count opens the progress screen on twoFragment, which lists shops and staff
        // with the committed caption; rl_one switches to oneFragment.
        val progress = started(board.requireActivity(), AdminTaskListActivity::class.java)
        assertEquals(listOf("人民路店", "吴店员", "解放路店", "钱店员"), staff(progress, "twoFragment"))
        assertEquals("端架已整改", column(shopList(progress, "twoFragment").getChildAt(0).findViewById(R.id.recyclerview), R.id.tv_content)[0])
        assertEquals("2", progress.findViewById<TextView>(R.id.tv_two_count).text)

        progress.findViewById<View>(R.id.rl_one).performClick()
        assertEquals(listOf("人民路店", "赵店员"), staff(progress, "oneFragment"))
        assertEquals("1", progress.findViewById<TextView>(R.id.tv_one_count).text)
    }

    @Test
    fun noticeReadListsFollowAStoreUserReadingIt() {
        signIn("store7")
        // Marks notice 1 as read for the store user before the board is opened as head2.
        runBlocking { HomeNetwork.getInstance().updataNotifactionStatus(UpdateNotifactionStatusBean(taskMasterId = 1)) }
        openBoard()
        board.requireView().findViewById<View>(R.id.tv_notice).performClick()
        showing(listOf("消防安全检查通知", "春节营业时间调整通知"))
        assertEquals(listOf("2", "2", "4"), listOf(R.id.tv_left_count, R.id.tv_center_count, R.id.tv_people_count)
            .map { column(list, it)[1] })

        // The left count opens the notice read lists, with a fragment per tab that the rl_ views
        // switch between.
        rows(list)[1].findViewById<View>(R.id.ll_left).performClick()
        val reads = started(board.requireActivity(), AdminNotifactionListActivity::class.java)
        assertEquals(listOf("人民路店", "王店长", "吴店员"), staff(reads, "twoFragment"))
        reads.findViewById<View>(R.id.rl_three).performClick()
        assertEquals(listOf("人民路店", "赵店员", "解放路店", "钱店员"), staff(reads, "threeFragment"))
        assertEquals(listOf("4", "2", "2"), listOf(R.id.tv_one_count, R.id.tv_two_count, R.id.tv_three_count)
            .map { reads.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun progressScreenShowsOneTabAfterItIsRecreated() {
        openBoard()
        showing(listOf("价签更换", "门店陈列检查"))
        rows(list)[1].findViewById<View>(R.id.ll_left).performClick()
        // The screen is built from the intent the board started, taken with nextStartedActivity,
        // so the test holds the controller that recreate needs.
        val screen = Robolectric.buildActivity(AdminTaskListActivity::class.java,
            shadowOf(board.requireActivity()).nextStartedActivity).setup()
        screen.get().findViewById<View>(R.id.rl_two).performClick()
        shopList(screen.get(), "twoFragment")

        screen.recreate()
        val manager = screen.get().supportFragmentManager
        shopList(screen.get(), "oneFragment")
        // After recreate both tabs come back by tag, but only oneFragment is visible, even though
        // twoFragment was shown before.
        assertEquals(listOf("oneFragment", "twoFragment"), manager.fragments.mapNotNull { it.tag }.sorted())
        assertEquals(listOf("oneFragment"), manager.fragments.filter { it.isVisible }.map { it.tag })
    }

    @Test
    fun loadingMoreAfterAFailedPageAsksForThatPageAgain() {
        openBoard()
        showing(listOf("价签更换", "门店陈列检查"))
        val pages = CopyOnWriteArrayList<String>()
        // Every findHome request now fails with a coded envelope carrying "系统繁忙", and each
        // request's pageNo is recorded in the thread-safe list.
        server.route("/pb/api/task/taskFeedback/findHome") { r -> pages.add(r.str("pageNo")); Envelope.coded(null, "系统繁忙") }
        val layout = board.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)

        loadMore(layout)
        // The first load asks for page 2, and after the failure the board's pageNo stays at 1.
        waitUntil { pages.size == 1 && board.pageNo == 1 }
        loadMore(layout)
        waitUntil { pages.size == 2 }
        // Both requests ask for page 2, so the failed page is fetched again instead of being
        // skipped to 3.
        assertEquals(listOf("2", "2"), pages)
    }
}
