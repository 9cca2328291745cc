/*
 * Tests the supervision tab for a manager account. The first test picks an area in the office
 * picker, checks the area's station ranking in both sort orders, then opens one station's orders
 * and one order in read-only form. The second test types a search while the first page may still
 * be loading, and checks that no order is listed twice. One lazily built MainActivity controller
 * is shared within a test, so the host can be paused and resumed around the fragment it holds.
 */
package com.vallavan.rdskj.ui.administrator

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.MainActivity
import com.vallavan.rdskj.ui.administrator.fragment.AdministratorsFragment
import com.vallavan.rdskj.ui.new_shop_task.started
import com.vallavan.rdskj.ui.storefront.StoreFrontConfirmActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class AdministratorsTest : AppTest() {

    /**
     * Built lazily and set up inside the test, so pause and resume act on the same activity that
     * holds the fragment.
     */
    private val host by lazy { Robolectric.buildActivity(MainActivity::class.java) }

    /** Rank, station, fine, points of each ranking row. */
    private fun ranking(fragment: AdministratorsFragment): List<List<String>> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Takes the first four texts of each row; row() waits until each row is laid out before it
        // is read.
        return (0 until list.adapter!!.itemCount).map { texts(row(list, it)).take(4) }
    }

    @Test
    fun managerRanksTheStationsOfAnAreaAndDrillsIntoAnOrder() {
        signIn("head2")
        val fragment = tab<AdministratorsFragment>("监察", host.setup().get())
        val view = fragment.requireView()
        // Once loaded, the office label reads the top office.
        waitUntil { view.findViewById<TextView>(R.id.tvAllshop).text == "总部" }

        // pick 城东区域 in the office picker: open the area, then take the area itself
        view.findViewById<View>(R.id.tvAllshop).performClick()
        // The picker first lists the top office and two areas. Tapping an area lists that area
        // first, followed by its stations; tapping that first row picks the area and closes the
        // picker.
        val picker = started(host.get(), ShopSelectActivity::class.java)
        val offices = picker.findViewById<RecyclerView>(R.id.rv_shop)
        assertEquals(listOf("总部", "城东区域", "城西区域"), (0..2).map { texts(row(offices, it))[0] })
        row(offices, 1).performClick()
        assertEquals(listOf("城东区域", "人民路店", "解放路店", "中山路店"), (0..3).map { texts(row(offices, it))[0] })
        row(offices, 0).performClick()
        assertEquals(true, picker.isFinishing)

        // the area's stations by this month's submitted orders: most points first, then least first
        host.pause().resume()
        waitUntil { view.findViewById<TextView>(R.id.tvAllshop).text == "城东区域" && fragment.recyclerViewSize() == 3 }
        assertEquals(listOf(listOf("1", "解放路店", "130元", "4分"), listOf("2", "人民路店", "70元", "3分"),
            listOf("3", "中山路店", "30元", "1分")), ranking(fragment))
        // The right-hand toggle reverses the order, so the lowest score comes first.
        view.findViewById<View>(R.id.ll_right).performClick()
        waitUntil { ranking(fragment)[0][1] == "中山路店" }
        assertEquals(listOf("中山路店", "人民路店", "解放路店"), ranking(fragment).map { it[1] })

        // one station's orders, then one order read-only
        row(view.findViewById(R.id.recyclerView), 2).performClick()
        // After the reversal, row 2 is the top-scoring station; its single order is opened.
        val orders = started(host.get(), AdministratorsOrderActivity::class.java)
        val orderList = orders.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { orderList.adapter!!.itemCount == 1 }
        assertEquals(listOf("解放路店", "130元", "4分"), texts(row(orderList, 0)).take(3))
        // The fifth text of the order row is its status.
        assertEquals("已确认", texts(row(orderList, 0))[4])
        row(orderList, 0).performClick()
        val order = started(orders, StoreFrontConfirmActivity::class.java)
        waitUntil { order.findViewById<TextView>(R.id.tvOrder).text == "订单号：JC000003" }
        assertEquals(2, order.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // The read-only order view hides the bottom action bar.
        assertEquals(View.GONE, order.findViewById<View>(R.id.llBottom).visibility)
    }

    @Test
    fun aSearchTypedWhileTheOrdersLoadListsEachOrderOnce() {
        signIn("head2")
        // Only create runs first, so pageSize can be set to 1 before the remaining lifecycle
        // steps.
        val controller = Robolectric.buildActivity(AdministratorsOrderActivity::class.java, Intent().putExtra("stationId", "111")).create()
        val orders = controller.get().apply { pageSize = "1" }
        controller.start().postCreate(null).resume().visible()
        // Two edits in a row, while the first page may still be loading.
        orders.findViewById<EditText>(R.id.etSearchOrder).setText("J")
        orders.findViewById<EditText>(R.id.etSearchOrder).setText("JC")
        // With a predicate that always holds, answered simply waits for every running call to end.
        answered { true }
        assertEquals(1, orders.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // After both edits settle, exactly one row and a page number of 2 are expected.
        assertEquals(2, orders.pageNumber)
    }

    private fun AdministratorsFragment.recyclerViewSize() =
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount
}
