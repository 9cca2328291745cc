/*
 * Tests the wine record, stock and shop picker screens. The record screen lists saves and takes,
 * with a tab for each and a filter dialog. The stock screen lists what is left per product,
 * searches by name and, for head office, by shop. The admin picker searches shops by name and
 * opens records for the one tapped. The last two tests cover a failing next stock page and
 * rebuilding the record screen after the process is gone.
 */
package com.vallavan.rdskj.ui.storagesystem

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.Act.AccessAdminRecordActivity
import com.vallavan.rdskj.ui.storagesystem.Act.AccessShopRecordActivity
import com.vallavan.rdskj.ui.storagesystem.Act.AccessStockActivity
import com.vallavan.rdskj.ui.storagesystem.dialog.ScreenDialog
import com.vallavan.rdskj.ui.storagesystem.dialog.ScreenShopListDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class WineRecordsTest : AppTest() {

    private fun list(activity: android.app.Activity) = activity.findViewById<RecyclerView>(R.id.recyclerview)

    /** The first [count] texts of each row on screen. */
    private fun rows(list: RecyclerView, count: Int) = (0 until list.adapter!!.itemCount).map { texts(row(list, it)).take(count) }

    private fun openRecords(): AccessShopRecordActivity {
        signIn("store7")
        val intent = Intent(RuntimeEnvironment.getApplication(), AccessShopRecordActivity::class.java)
            .putExtra("officeName", "人民路店").putExtra("officeId", "111")
        return Robolectric.buildActivity(AccessShopRecordActivity::class.java, intent).setup().get()
    }

    /**
     * Requiring a bound holder at the last position as well as the item count means the rows read
     * next are laid out, not only in the adapter.
     */
    private fun waitForRows(activity: android.app.Activity, rows: Int) =
        waitUntil { list(activity).adapter!!.itemCount == rows && list(activity).findViewHolderForAdapterPosition(rows - 1) != null }

    private fun openStock(): AccessStockActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AccessStockActivity::class.java).putExtra("officeId", "111")
        return Robolectric.buildActivity(AccessStockActivity::class.java, intent).setup().get()
    }

    @Test
    fun headOfficePicksAShopByName() {
        signIn("head2")
        val intent = Intent(RuntimeEnvironment.getApplication(), AccessAdminRecordActivity::class.java).putExtra("tag", "1")
        val picker = Robolectric.buildActivity(AccessAdminRecordActivity::class.java, intent).setup().get()
        waitForRows(picker, 5)
        assertEquals("存取记录", picker.findViewById<TextView>(R.id.headTitleTv).text.toString())
        assertEquals(listOf("人民路店", "解放路店", "中山路店", "建设路店", "和平路店"), rows(list(picker), 1).flatten())

        picker.findViewById<EditText>(R.id.et_search).setText("解放")
        picker.findViewById<View>(R.id.tv_search).performClick()
        // The name search narrows the picker to one shop.
        waitForRows(picker, 1)
        row(list(picker), 0).performClick()

        val records = shadowOf(picker).nextStartedActivity
        assertEquals(AccessShopRecordActivity::class.java.name, records.component!!.className)
        // Tapping that shop starts the shop record screen with its name and id.
        assertEquals(listOf("解放路店", "112"), listOf(records.getStringExtra("officeName"), records.getStringExtra("officeId")))
    }

    @Test
    fun recordsShowTheSaveAndTheTake() {
        val records = openRecords()
        waitForRows(records, 2)
        // Each record's date text is the current date followed by a space.
        val day = java.time.LocalDate.now().toString() + " "

        assertEquals("人民路店", records.findViewById<TextView>(R.id.tv_shop_name).text.toString())
        assertEquals(listOf(listOf("张三", "13900000001", day, "取出"), listOf("张三", "13900000001", day, "存入")),
            rows(list(records), 4))
        row(list(records), 0).findViewById<View>(R.id.ll_type).performClick()
        // Tapping ll_type expands the first record; every text after its first four is a detail.
        waitUntil { texts(row(list(records), 0)).size > 4 }
        val taken = texts(row(list(records), 0)).drop(4)
        assertEquals(listOf("1", "青岛啤酒纯生500ml", "2瓶", "4瓶"), taken.take(4))
        // subList(5, 8) skips the fifth detail text, which is not checked.
        assertEquals(listOf("操作人: 吴店员", "存酒电话: 13900000011", "取酒电话: 13900000001"), taken.subList(5, 8))

        records.findViewById<View>(R.id.rl_save).performClick()
        // rl_save switches to the save tab, leaving only the save record.
        waitForRows(records, 1)
        assertEquals(listOf("存入"), rows(list(records), 4).map { it.last() })
    }

    @Test
    fun aFilterKeepsTheChosenTab() {
        val records = openRecords()
        waitForRows(records, 2)
        records.findViewById<View>(R.id.rl_screen).performClick()
        waitUntil { records.shownDialog() is ScreenDialog }
        records.shownDialog()!!.dialog!!.findViewById<View>(R.id.tv_confirm).performClick()
        // The first filter is confirmed empty, then the take tab is chosen.
        records.findViewById<View>(R.id.rl_get).performClick()
        waitForRows(records, 1)

        records.findViewById<View>(R.id.rl_screen).performClick()
        waitUntil { records.shownDialog() is ScreenDialog }
        val filter = records.shownDialog()!!.dialog!!
        filter.findViewById<EditText>(R.id.et_client_name).setText("张三")
        filter.findViewById<View>(R.id.tv_confirm).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        waitForRows(records, 1)

        assertEquals(listOf("取出"), rows(list(records), 4).map { it.last() })
        // After filtering by name, the only row is still a take and view_get stays visible, so the
        // filter kept the chosen tab.
        assertEquals(View.VISIBLE, records.findViewById<View>(R.id.view_get).visibility)
    }

    @Test
    fun stockShowsWhatIsLeft() {
        signIn("store7")
        val intent = Intent(RuntimeEnvironment.getApplication(), AccessStockActivity::class.java).putExtra("officeId", "111")
        val stock = Robolectric.buildActivity(AccessStockActivity::class.java, intent).setup().get()
        waitForRows(stock, 2)

        // 张三 stored 3 bottles of 茅台 and 6 of 青岛啤酒, and took 2 of the beer
        assertEquals(listOf(listOf("1", "6901001", "飞天茅台酒53度500ml", "3"), listOf("2", "6901003", "青岛啤酒纯生500ml", "4")),
            rows(list(stock), 4))
        stock.findViewById<EditText>(R.id.et_search).setText("青岛")
        // The search runs on the keyboard's search action rather than on a button.
        stock.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitForRows(stock, 1)
        assertEquals(listOf(listOf("1", "6901003", "青岛啤酒纯生500ml", "4")), rows(list(stock), 4))
    }

    @Test
    fun theStockShopFilterSearchesShopsByName() {
        signIn("head2")
        val stock = openStock()
        waitForRows(stock, 2)
        stock.findViewById<View>(R.id.rl_screen).performClick()
        waitUntil { stock.shownDialog() is ScreenShopListDialog }
        val filter = stock.shownDialog()!!.dialog!!
        val shops = filter.findViewById<RecyclerView>(R.id.recyclerview)
        // The shop filter lists five shops before the search.
        waitUntil { shops.adapter!!.itemCount == 5 }

        filter.findViewById<EditText>(R.id.et_search).setText("解放")
        filter.findViewById<View>(R.id.tv_search).performClick()
        waitUntil { shops.adapter!!.itemCount == 1 }
        assertEquals(listOf("解放路店"), texts(row(shops, 0)))
        row(shops, 0).performClick()
        waitForRows(stock, 1)
        // Picking the searched shop reloads stock for it; its only row has the code 6901005.
        assertEquals(listOf(listOf("1", "6901005")), rows(list(stock), 2))
    }

    @Test
    fun aFailedNextStockPageKeepsTheStockShown() {
        signIn("store7")
        val path = "/store/api/storeWineLog/wineQty"
        val stockList = server.route(path)
        val failing = AtomicBoolean(false)
        val answers = AtomicInteger()
        // Once failing is set every reply is storeFailure; answers counts replies of both kinds.
        server.route(path) { r -> (if (failing.get()) storeFailure("系统繁忙") else stockList.handle(r)).also { answers.incrementAndGet() } }
        val stock = openStock()
        waitForRows(stock, 2)

        failing.set(true)
        loadMore(stock.findViewById(R.id.smartRefreshLayout))
        // Two answers show the next page request was served, and the first page's two rows must
        // still be shown.
        answered { answers.get() == 2 }
        assertEquals(listOf("6901001", "6901003"), rows(list(stock), 2).map { it[1] })
    }

    @Test
    fun theRecordsComeBackWithoutTheFilterTheSystemClosedWithTheApp() {
        signIn("store7")
        val intent = Intent(RuntimeEnvironment.getApplication(), AccessShopRecordActivity::class.java)
            .putExtra("officeName", "人民路店").putExtra("officeId", "111")
        val shown = Robolectric.buildActivity(AccessShopRecordActivity::class.java, intent).setup()
        waitForRows(shown.get(), 2)
        shown.get().findViewById<View>(R.id.rl_screen).performClick()
        waitUntil { shown.get().shownDialog() is ScreenDialog }
        val state = Bundle()
        // The activity is stopped and its state saved while the filter dialog is shown.
        shown.pause().stop().saveInstanceState(state)
        // The system ends the app's process: what it held in memory is gone
        ScreenDialog.bean = null
        ScreenDialog.listener = null
        ScreenDialog.fragment = null

        val records = Robolectric.buildActivity(AccessShopRecordActivity::class.java, intent).setup(state).get()
        waitForRows(records, 2)
        // The activity rebuilt from the saved state must come back without the filter dialog.
        assertEquals(null, records.shownDialog())
    }
}
