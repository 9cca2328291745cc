/*
 * Tests the stock-count flow behind the main screen's count tab for a shop member account, against
 * the server AppTest starts for each test. Server state is arranged either directly through
 * HomeNetwork inside runBlocking, to start, count in and end rounds, or through the screens: the
 * home fragment's task list, the team screen, the scanner, the goods list, and the counted,
 * pending, difference and stock-movement lists. No screen is launched by the system. Each next
 * screen is built by open from the intent the previous one started, and activity results are
 * delivered by hand with receiveResult. Camera and storage permissions are granted before each
 * test so the scanner can open.
 */
package com.vallavan.rdskj.ui.check

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hms.hmsscankit.RemoteView
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.MainActivity
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.stubserver.InventoryRoutes
import com.vallavan.rdskj.ui.check.act.AllCheckActivity
import com.vallavan.rdskj.ui.check.act.CheckScanListActivity
import com.vallavan.rdskj.ui.check.act.CommodityListActivity
import com.vallavan.rdskj.ui.check.act.CreateCheckTaskCActivity
import com.vallavan.rdskj.ui.check.act.DefinedActivity
import com.vallavan.rdskj.ui.check.act.DifFormActivity
import com.vallavan.rdskj.ui.check.act.StockActivity
import com.vallavan.rdskj.ui.check.act.WaitCheckTaskActivity
import com.vallavan.rdskj.ui.check.entity.CreateTaskDYMBean
import com.vallavan.rdskj.ui.check.entity.GetCommodityBeanDWM
import com.vallavan.rdskj.ui.check.entity.GetMemberBean
import com.vallavan.rdskj.ui.check.entity.MajorUser
import com.vallavan.rdskj.ui.check.entity.MinorUser
import com.vallavan.rdskj.ui.check.entity.RedPointBean
import com.vallavan.rdskj.ui.check.entity.SaveScanBeanDWM
import com.vallavan.rdskj.ui.check.entity.StopCheckDWMBean
import com.vallavan.rdskj.ui.check.entity.StopCheckTaskBean
import com.vallavan.rdskj.ui.check.fragment.CheckFragment
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate

class CheckTest : AppTest() {

    /**
     * A getter, so each use fetches HomeNetwork's current instance.
     */
    private val net get() = HomeNetwork.getInstance()
    /**
     * The expected task dates are derived from this value, so the server must date the tasks by
     * the same clock.
     */
    private val today = LocalDate.now()
    /**
     * Set by home(); host reads through it, so home() must run before any helper that uses host.
     */
    private lateinit var main: ActivityController<MainActivity>
    private val host get() = main.get()

    @Before
    fun grantCamera() {
        // The scanner screen needs these permissions before it can open.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** The count home, from the main screen's "盘点" tab, once its task list has loaded. */
    private fun home(): CheckFragment {
        // A new main screen on every call; the wait ensures task rows exist before any test reads
        // them.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = tab<CheckFragment>("盘点", host)
        waitUntil { fragment.waitCheckAdapter.data.isNotEmpty() }
        return fragment
    }

    /** The screen's list, while it is shown (an empty or error layout takes its place). */
    private fun list(owner: Any): RecyclerView? = when (owner) {
        is CheckFragment -> owner.requireView().findViewById(R.id.recyclerView)
        else -> (owner as Activity).findViewById(
            when (owner) {
                is DifFormActivity -> R.id.rl_dif_form
                is StockActivity -> R.id.rl_stock
                is WaitCheckTaskActivity -> R.id.rl_wait_task
                else -> R.id.recyclerView
            }
        )
    }

    /** Row i of the list once it is laid out with n rows. */
    private fun row(owner: Any, i: Int, n: Int? = null): View {
        // The list is looked up again on every try, because it is absent while an empty or error
        // layout is shown. When n is given, the wait also holds until the adapter has exactly n
        // rows.
        waitUntil { list(owner)?.run { (n == null || adapter!!.itemCount == n) && findViewHolderForAdapterPosition(i) != null } == true }
        return list(owner)!!.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Clicks the child with the given id inside a row or screen.
     */
    private fun click(view: View, id: Int) = view.findViewById<View>(id).performClick()

    /**
     * Reads a child's text by id, for comparing against expected strings.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Starts the activity the intent names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /**
     * Consumes the next started intent, so successive calls return successive starts.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /** Starts round [seq] of a cycle task as the signed-in user (major) with the given members; its batchId. */
    private fun startRound(taskId: Int, seq: Int = 0, vararg minors: MinorUser): String = runBlocking {
        // A new batchId comes from the member list call. The round is then created under that id,
        // with a default MajorUser and the given minors, and must answer SUCCESS.
        val batchId = net.getMemberListofDYM(GetMemberBean()).data.batchId
        assertEquals("SUCCESS", net.createTaskOfDYM(CreateTaskDYMBean(batchId, seq, taskId, MajorUser(), minors.toList())).code)
        batchId
    }

    /** Records a count of goods [code] in a cycle task's round, as CommodityListActivity saves it. */
    private fun count(batchId: String, taskId: Int, code: String, qty: Int, seq: Int = 0) = runBlocking {
        // Takes the first goods the code lookup returns, and saves qty of it under the default
        // MajorUser's id and name.
        val g = net.getCommodityListDWM(GetCommodityBeanDWM(code, "")).data[0]
        val me = MajorUser()
        assertEquals("SUCCESS", net.saveScanDWM(SaveScanBeanDWM(batchId, me.userId, me.username, g.commodityCode,
            g.commodityBarcode, g.commoditySpecBarcode, g.commodityName, g.purchaseSpec, qty, taskId, seq)).code)
    }

    /**
     * Ends the round for the given batch, task and seq, and requires success.
     */
    private fun endRound(batchId: String, taskId: Int, seq: Int = 0) = runBlocking {
        assertTrue(net.stopCheckDWM(StopCheckDWMBean(batchId = batchId, seq = seq, inventoryCycleTaskId = taskId)).isSuccess())
    }

    /** Reads a label with the scanner screen [intent] opens; the screen it hands on to. */
    private fun scan(intent: Intent, label: String): Intent {
        // The scanner is built from the intent, and setNextResult supplies the label it reads.
        // Once the scanner finishes, the screen it started is returned.
        val scanner = open<DefinedActivity>(intent)
        RemoteView.setNextResult(label)
        waitUntil { scanner.isFinishing }
        return started(scanner)
    }

    @Test
    fun k1_shopMemberSeesTheDayWeekAndMonthTasksAndTheBadge() {
        signIn("member8")
        val home = home()
        val view = home.requireView()

        // Monday of the current week: dayOfWeek is 1 for Monday, so on a Wednesday (3) this goes
        // back two days.
        val monday = today.minusDays(today.dayOfWeek.value - 1L)
        assertEquals(3, home.waitCheckAdapter.itemCount)
        // Rows 0 to 2 are the day, week and month tasks. They begin today, on that Monday and on
        // the first day of the month, with 3, 2 and 5 goods to count, and all are unstarted.
        listOf(today, monday, today.withDayOfMonth(1)).zip(listOf("3", "2", "5")).forEachIndexed { i, (begin, goods) ->
            val r = row(home, i)
            assertEquals(listOf("未处理", begin.toString(), goods), listOf(text(r, R.id.tv_status), text(r, R.id.tv_date), text(r, R.id.tv_wait_goods_num)))
            assertEquals("开始盘点", text(r, R.id.bt_start))
            assertEquals(View.GONE, r.findViewById<View>(R.id.bt_stop).visibility)
        }
        // The badge counts arrive separately, so the month count is waited for; the sticky
        // RedPointBean must then hold their total, 3.
        waitUntil { text(view, R.id.tv_month_num) == "1" }
        assertEquals(listOf("1", "1"), listOf(text(view, R.id.tv_day_num), text(view, R.id.tv_week_num)))
        assertEquals(3, EventBus.getDefault().getStickyEvent(RedPointBean::class.java).count)
    }

    @Test
    fun k2_startingTheFirstCountCreatesATeamAndOpensTheScanner() {
        signIn("member8")
        val home = home()
        // Starting the first, unstarted task asks for a team before the scanner opens.
        click(row(home, 0), R.id.bt_start)

        // The team screen is started for a result with isFromAllCheck false, task 1 and round 0;
        // the defaults (true, -1) differ, so the extras must really be set.
        val create = shadowOf(host).nextStartedActivityForResult
        assertEquals(listOf(false, 1, 0), create.intent.run {
            listOf(getBooleanExtra("isFromAllCheck", true), getIntExtra("inventoryCycleTaskId", -1), getIntExtra("seq", -1))
        })
        val team = open<CreateCheckTaskCActivity>(create.intent)
        // data is filled once the server has answered with the new batch.
        waitUntil { team.data != null }
        assertEquals("赵店员", text(team.window.decorView, R.id.tv_check_primary_member))
        team.findViewById<View>(R.id.iv_add_check_secondary_member).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val staff = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("王店长", "吴店员"), (0..1).map { text(row(staff, it), R.id.tv_member_name) })
        // Row 1 of the staff sheet is picked as the second member.
        row(staff, 1).performClick()
        sheet.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("吴店员", text(team.window.decorView, R.id.tv_check_secondary_member))
        team.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { team.isFinishing }

        // The team screen's result is delivered to the host by hand. The host must then start the
        // scanner with the returned batchId and the same task and round.
        val result = shadowOf(team)
        assertEquals(AllCheckActivity.CREATE_CHECK_FINISH, result.resultCode)
        shadowOf(host).receiveResult(create.intent, result.resultCode, result.resultIntent)
        val scanner = started(host)
        assertEquals(DefinedActivity::class.java.name, scanner.component!!.className)
        assertEquals(result.resultIntent.getStringExtra("batchId"), scanner.getStringExtra("batchId"))
        assertEquals(listOf(1, 0), listOf(scanner.getIntExtra("inventoryCycleTaskId", -1), scanner.getIntExtra("seq", -1)))

        // Pausing and resuming the main screen comes before the wait. The first row must then show
        // the round in progress, both members, and the button for ending one's own counting.
        main.pause().resume()
        waitUntil { text(row(home, 0), R.id.tv_status) == "初盘进行中" }
        assertEquals(listOf("赵店员", "吴店员", "结束盘点"), listOf(R.id.tv_manager, R.id.tv_member, R.id.bt_stop).map { text(row(home, 0), it) })
    }

    @Test
    fun k3_anAdHocTaskIsCreatedListedAndStarted() {
        signIn("member8")
        // The ad-hoc task list is reached through the home's all-check link; its right-hand button
        // starts the team screen for a result.
        click(home().requireView(), R.id.tv_all_check)
        val all = open<AllCheckActivity>(started(host))
        all.findViewById<View>(R.id.ll_right).performClick()

        val create = shadowOf(all).nextStartedActivityForResult
        val team = open<CreateCheckTaskCActivity>(create.intent)
        waitUntil { team.data != null }
        team.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { team.isFinishing }
        // The team screen's result goes back to the ad-hoc list, which must then show the new
        // task.
        shadowOf(all).receiveResult(create.intent, shadowOf(team).resultCode, shadowOf(team).resultIntent)

        // Exactly one row is expected, numbered by the new batchId, before it is started.
        val r = row(all, 0, 1)
        assertEquals(listOf(team.data!!.batchId, "赵店员", "未开始"), listOf(R.id.tv_check_no, R.id.tv_primary_member, R.id.tv_status).map { text(r, it) })
        click(r, R.id.tv_start)
        waitUntil { text(row(all, 0), R.id.tv_status) == "进行中" }
        // Starting the task opens the scanner with the batchId and isFromAllCheck true.
        val scanner = started(all)
        assertEquals(DefinedActivity::class.java.name, scanner.component!!.className)
        assertEquals(team.data!!.batchId, scanner.getStringExtra("batchId"))
        assertTrue(scanner.getBooleanExtra("isFromAllCheck", false))
    }

    @Test
    fun k4_scanningTwoGoodsOneTwiceSavesTheirCounts() {
        signIn("member8")
        // The round is started through the network first, so the home row can be continued.
        startRound(1)
        val home = home()
        // isKeepCheckShow becomes true once the first row can be continued.
        waitUntil { home.waitCheckAdapter.data[0].isKeepCheckShow }

        // Each pass opens the scanner from the row, scans the label, taps plus on the first goods
        // row the given number of times, confirms, and waits for the goods list to close.
        fun scanAndSave(label: String, plus: Int) {
            click(row(home, 0), R.id.ll_content)
            val goods = open<CommodityListActivity>(scan(started(host), label))
            val r = row(goods, 0)
            repeat(plus) { click(r, R.id.iv_plus) }
            click(row(goods, 0), R.id.ll_confirm)
            waitUntil { goods.isFinishing }
        }
        // The three saves must come to 2 distinct goods and 4 units in total.
        scanAndSave("6901001", 1)
        scanAndSave("16901002", 0)
        scanAndSave("6901001", 0)

        main.pause().resume()
        waitUntil { text(row(home, 0), R.id.tv_checked_goods_num) == "2" }
        assertEquals(4, home.waitCheckAdapter.data[0].totalNumber)
    }

    /** Continues the round of the home's first task by scanning [label]; the goods list it opens. */
    private fun scanGoods(home: CheckFragment, label: String): CommodityListActivity {
        // Waits until the first row can be continued, then scans from it.
        waitUntil { home.waitCheckAdapter.data[0].isKeepCheckShow }
        click(row(home, 0), R.id.ll_content)
        return open(scan(started(host), label))
    }

    @Test
    fun theMinusButtonStopsAtOne() {
        signIn("member8")
        startRound(1)
        val home = home()
        val goods = scanGoods(home, "6901002")
        // Two minus taps must leave the count at 1, and saving records one unit of one goods.
        repeat(2) { click(row(goods, 0), R.id.iv_minus) }
        assertEquals("1", text(row(goods, 0), R.id.et_count))
        click(row(goods, 0), R.id.ll_confirm)
        waitUntil { goods.isFinishing }

        main.pause().resume()
        waitUntil { text(row(home, 0), R.id.tv_checked_goods_num) == "1" }
        assertEquals(1, home.waitCheckAdapter.data[0].totalNumber)
    }

    @Test
    fun eachGoodsOfABarcodeKeepsItsOwnCountWhenItsRowIsRedrawn() {
        signIn("member8")
        startRound(1)
        val home = home()
        val goods = scanGoods(home, "6901005")
        // This barcode lists two goods, so both rows must be laid out first.
        row(goods, 1, 2)
        repeat(2) {
            click(row(goods, 1), R.id.iv_plus)
            // A second of looper time after each tap lets any delayed work and redraws run before
            // the next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        click(row(goods, 0), R.id.iv_plus)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Row 0 had one tap and row 1 had two, so each row keeps its own count. Only row 1's
        // confirm is saved, which gives 3 units of one goods.
        assertEquals(listOf("2", "3"), (0..1).map { text(row(goods, it), R.id.et_count) })
        click(row(goods, 1), R.id.ll_confirm)
        waitUntil { goods.isFinishing }

        main.pause().resume()
        waitUntil { text(row(home, 0), R.id.tv_checked_goods_num) == "1" }
        assertEquals(3, home.waitCheckAdapter.data[0].totalNumber)
    }

    @Test
    fun k5_theCountedListSumsTheScansAndFiltersByBarcode() {
        signIn("member8")
        val batchId = startRound(1)
        // Three scans go in: 2 and then 1 of the first code, and 1 of the second.
        count(batchId, 1, "6901001", 2)
        count(batchId, 1, "6901002", 1)
        count(batchId, 1, "6901001", 1)
        val home = home()
        click(row(home, 0), R.id.bt_checked)
        val counted = open<CheckScanListActivity>(started(host))

        // The counted list has one row per scan, 3 in all. The headers must show 2 goods and 4
        // units, and row 0 must show a scan of 1 by the signed-in member.
        row(counted, 2, 3)
        assertEquals(listOf("2", "4"), listOf(R.id.tv_single_commodity_count_total, R.id.tv_commodity_count_total).map { text(counted.window.decorView, it) })
        assertEquals(listOf("可口可乐330ml", "赵店员", "1"), listOf(R.id.tv_commodity_name, R.id.tv_check_name, R.id.tv_count).map { text(row(counted, 0), it) })
        // Filtering by the second barcode leaves its single scan, and both totals drop to 1.
        counted.findViewById<EditText>(R.id.et_san_input).setText("6901002")
        counted.findViewById<View>(R.id.iv_search).performClick()
        row(counted, 0, 1)
        assertEquals(listOf("1", "1"), listOf(R.id.tv_single_commodity_count_total, R.id.tv_commodity_count_total).map { text(counted.window.decorView, it) })
    }

    @Test
    fun k6_theGoodsStillToCountShrinkAndOpenByLongPress() {
        signIn("member8")
        val batchId = startRound(1)
        // Three units of the first goods are counted before the pending list is opened.
        count(batchId, 1, "6901001", 3)
        val home = home()
        click(row(home, 0), R.id.bt_wait_task)
        val waiting = open<WaitCheckTaskActivity>(started(host))

        // The pending list keeps three rows, with the counted G1001 placed last; the header count
        // reads 3.
        row(waiting, 2, 3)
        assertEquals(listOf("G1002", "G1003", "G1001"), (0..2).map { text(row(waiting, it), R.id.tv_goods_code) })
        assertEquals("3", text(waiting.window.decorView, R.id.tv_count))
        // A long press opens the goods list for the pressed goods.
        row(waiting, 0).performLongClick()
        val goods = open<CommodityListActivity>(started(waiting))
        assertEquals("农夫山泉550ml", text(row(goods, 0), R.id.tv_name))
    }

    @Test
    fun k7_endingMyCountingLeavesTheRoundToTheOthers() {
        val me = signIn("member8")
        // A second member is on the round, so ending my own counting must leave the round running.
        startRound(1, 0, MinorUser("1007", "吴店员"))
        val home = home()
        click(row(home, 0), R.id.bt_stop)

        // The button turns into a disabled "ended" state, and a success toast is shown.
        waitUntil { text(row(home, 0), R.id.bt_stop) == "已结束盘点" }
        assertEquals("结束盘点成功", ShadowToast.getTextOfLatestToast())
        assertFalse(row(home, 0).findViewById<View>(R.id.bt_stop).isEnabled)
        assertEquals("初盘进行中", text(row(home, 0), R.id.tv_status))
        // The row's userBatchState becomes "1", and the signed-in user stays its majorUserId.
        assertEquals("1", home.waitCheckAdapter.data[0].userBatchState)
        assertEquals(me.id, home.waitCheckAdapter.data[0].majorUserId)
    }

    @Test
    fun k8_k11_theResponsiblePersonEndsTheTaskAndItMovesToHistory() {
        signIn("member8")
        val batchId = startRound(1)
        // The only member ends the round, so the row offers a recount and ending the task.
        endRound(batchId, 1)
        val home = home()
        val r = row(home, 0)
        assertEquals(listOf("初盘结束", "开始复盘", "结束任务"), listOf(R.id.tv_status, R.id.bt_start, R.id.bt_stop).map { text(r, it) })
        click(r, R.id.bt_stop)
        val dialog = ShadowDialog.getLatestDialog()
        // The end-task dialog's single text field takes a remark; the last button labelled as
        // confirm submits it.
        views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("货架已整理")
        views(dialog.window!!.decorView).filterIsInstance<TextView>().last { it.text.toString() == "确定" }.performClick()

        // The ended task leaves the pending list, which now has two tasks, and the sticky badge
        // drops to 2.
        waitUntil { home.waitCheckAdapter.itemCount == 2 }
        assertEquals("结束任务成功", ShadowToast.getTextOfLatestToast())
        assertEquals(2, EventBus.getDefault().getStickyEvent(RedPointBean::class.java).count)
        // The finished history must list task 1, dated today, with 3 goods and 0 counted. The
        // not-committed history must list task 4, with its button bar hidden.
        click(home.requireView(), R.id.tv_finished)
        waitUntil { home.historyAdapter.data.map { it.inventoryCycleTaskId } == listOf(1) }
        assertEquals(listOf("已完成", today.toString(), "3", "0"), listOf(R.id.tv_status, R.id.tv_date, R.id.tv_wait_goods_num, R.id.tv_checked_goods_num).map { text(row(home, 0), it) })
        click(home.requireView(), R.id.tv_not_commit)
        waitUntil { home.historyAdapter.data.map { it.inventoryCycleTaskId } == listOf(4) }
        assertEquals(View.GONE, row(home, 0).findViewById<View>(R.id.ll_buttom).visibility)
    }

    /** Confirms the end-task dialog that the first row's stop button opened. */
    private fun confirmEndTask() {
        // Taps the last confirm-labelled text in the most recently shown dialog.
        val dialog = ShadowDialog.getLatestDialog()
        views(dialog.window!!.decorView).filterIsInstance<TextView>().last { it.text.toString() == "确定" }.performClick()
    }

    @Test
    fun aRowRedrawnForACountInProgressOffersToEndMyCounting() {
        signIn("member8")
        // Task 1's first round is ended, and task 2 has a round in progress.
        endRound(startRound(1), 1)
        startRound(2)
        val home = home()
        // Ending task 1 removes it, after which row 0 is task 2, redrawn as a count in progress
        // with the button for ending my own counting.
        assertEquals("结束任务", text(row(home, 0), R.id.bt_stop))
        click(row(home, 0), R.id.bt_stop)
        confirmEndTask()

        waitUntil { home.waitCheckAdapter.itemCount == 2 }
        assertEquals(listOf("初盘进行中", "结束盘点"), listOf(R.id.tv_status, R.id.bt_stop).map { text(row(home, 0), it) })
    }

    @Test
    fun theResponsiblePersonEndsASecondRecountAfterEndingTheirOwnCounting() {
        signIn("member8")
        // Task 1 goes through its first count and two recounts. The third round has a second
        // member, and my own counting in it is ended.
        endRound(startRound(1), 1)
        endRound(startRound(1, 1), 1, 1)
        endRound(startRound(1, 2, MinorUser("1007", "吴店员")), 1, 2)
        val home = home()
        val stop = row(home, 0).findViewById<TextView>(R.id.bt_stop)
        assertEquals(listOf("二次复盘进行中", "结束任务"), listOf(text(row(home, 0), R.id.tv_status), stop.text.toString()))
        // The button must stay enabled for the responsible person, even after their own counting
        // ended.
        assertTrue(stop.isEnabled)
        stop.performClick()
        confirmEndTask()

        waitUntil { home.waitCheckAdapter.itemCount == 2 }
        assertEquals("结束任务成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun k9_theDifferenceFormShowsCountedMinusBookStock() {
        signIn("member8")
        val batchId = startRound(1)
        // 50 and 30 are counted, against book stock of 48, 30 and 20 for G1001 to G1003. The
        // differences are 50 − 48 = 2, 30 − 30 = 0 and 0 − 20 = −20.
        count(batchId, 1, "6901001", 50)
        count(batchId, 1, "6901002", 30)
        endRound(batchId, 1)
        val home = home()
        click(row(home, 0), R.id.bt_dif_form)
        val form = open<DifFormActivity>(started(host))

        row(form, 2, 3)
        assertEquals("3", text(form.window.decorView, R.id.tv_count))
        assertEquals(listOf(listOf("G1001", "48", "50", "2"), listOf("G1002", "30", "30", "0"), listOf("G1003", "20", "0", "-20")),
            (0..2).map { i -> listOf(R.id.tv_goods_code, R.id.tv_stock_num, R.id.tv_check_num, R.id.tv_dif_value).map { text(row(form, i), it) } })
    }

    @Test
    fun k10_stockMovementShowsTheStockWhenTheCountStartedAndEnded() {
        signIn("member8")
        val batchId = startRound(2)
        // G1004's book stock at station 111 is set to 21 while the round runs, so the movement
        // shows 24 before and 21 after, a difference of −3.
        InventoryRoutes.setBookStock(server.store(), "111", "G1004", 21)
        endRound(batchId, 2)
        // Task 2 is ended directly, so it appears in the finished history.
        runBlocking { net.stopCheckTask(StopCheckTaskBean(inventoryCycleTaskId = 2, seq = 0, batchId = batchId, remark = "")) }
        val home = home()
        click(home.requireView(), R.id.tv_finished)
        waitUntil { home.historyAdapter.itemCount == 1 }
        click(row(home, 0), R.id.bt_stock_num)
        val stock = open<StockActivity>(started(host))

        row(stock, 1, 2)
        assertEquals(listOf(listOf("G1003", "20", "20", "0"), listOf("G1004", "24", "21", "-3")),
            (0..1).map { i -> listOf(R.id.tv_goods_code, R.id.tv_before_num, R.id.tv_after_num, R.id.tv_dif_value).map { text(row(stock, i), it) } })
        // The end date text must not sort before the start date text.
        assertTrue(text(row(stock, 1), R.id.after_date) >= text(row(stock, 1), R.id.before_date))
    }

    @Test
    fun aBarcodeTheGoodsDoNotHaveOrNoBarcodeIsRefused() {
        signIn("member8")
        val batchId = startRound(1)
        val home = home()
        click(row(home, 0), R.id.bt_checked)
        val counted = open<CheckScanListActivity>(started(host))
        // Adding with an empty input is refused with a toast.
        counted.findViewById<View>(R.id.iv_add).performClick()
        assertEquals("请输入条形码", ShadowToast.getTextOfLatestToast())

        // An unknown barcode still opens the goods list with the batchId; the list then shows a
        // toast and no rows.
        counted.findViewById<EditText>(R.id.et_san_input).setText("0000000")
        counted.findViewById<View>(R.id.iv_add).performClick()
        val goods = open<CommodityListActivity>(started(counted))
        assertEquals(batchId, goods.intent.getStringExtra("batchId"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "暂无此条码信息" }
        // list returns null here, because the empty layout stands in place of the RecyclerView.
        assertEquals(null, list(goods))
    }
}
