/*
 * Drives the storefront inspection list as a shop manager inside one MainActivity. The test
 * confirms the older order and refuses the newer one with a reason. It then pauses and resumes the
 * host and checks the reloaded states and the detail screens. open() clicks a row, takes the
 * confirm activity that the host started and waits until its shop name is filled in. tap() clicks
 * a view and waits until the latest toast reads the given text.
 */
package com.vallavan.rdskj.ui.storefront

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.MainActivity
import com.vallavan.rdskj.ui.new_shop_task.started
import com.vallavan.rdskj.ui.storefront.fragment.StoreFrontFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class StoreFrontTest : AppTest() {

    /**
     * The controller is lazy, so it only exists once the test calls setup(); open() and the pause
     * and resume at the end all reuse that one activity.
     */
    private val host by lazy { Robolectric.buildActivity(MainActivity::class.java) }

    /** Opens the order in the row; the screen once its order is shown. */
    private fun open(list: RecyclerView, position: Int): StoreFrontConfirmActivity {
        row(list, position).performClick()
        val screen = started(host.get(), StoreFrontConfirmActivity::class.java)
        // An empty shop name means the order has not been shown yet, so fields read before this
        // wait could still be blank.
        waitUntil { screen.findViewById<TextView>(R.id.tvShopName).text.isNotEmpty() }
        return screen
    }

    private fun StoreFrontConfirmActivity.tap(id: Int, toast: String) {
        findViewById<View>(id).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == toast }
    }

    @Test
    fun shopManagerConfirmsOneOrderAndRefusesAnother() {
        signIn("shop6")
        val fragment = tab<StoreFrontFragment>("监察", host.setup().get())
        waitUntil { fragment.adapter.data.isNotEmpty() }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // the monitor's two committed orders for 人民路店, newest first, both waiting
        assertEquals(listOf("JC000002", "JC000001"), fragment.adapter.data.map { it.orderId })
        assertEquals(listOf("人民路店", "50", "2"), texts(row(list, 1)).take(3))
        assertEquals("待确认", texts(row(list, 1))[4])

        val first = open(list, 1)
        assertEquals("后厨卫生较差", first.findViewById<TextView>(R.id.etShopResult).text.toString())
        // The refusal reason is still empty, so refusing only brings up the prompt toast, and the
        // same screen is then confirmed.
        first.tap(R.id.tvRefuse, "请填写拒绝原因")
        first.tap(R.id.tvConfirm, "提交成功")
        assertEquals(true, first.isFinishing)

        val second = open(list, 0)
        second.findViewById<EditText>(R.id.etRefuseReason).setText("当班已整改")
        second.tap(R.id.tvRefuse, "提交成功")

        // Pausing and resuming the host makes the list load again; state "30" then shows as 已退回
        // and state "40" as 已确认.
        host.pause().resume()
        waitUntil { fragment.adapter.data.map { it.state } == listOf("30", "40") }
        assertEquals(listOf("已退回", "已确认"), listOf(texts(row(list, 0))[4], texts(row(list, 1))[4]))
        val refused = open(list, 0)
        assertEquals(listOf("门店拒绝原因1", "当班已整改"), texts(refused.findViewById(R.id.recycleViewRefuse)))
        val confirmed = open(list, 1)
        // A confirmed order hides its bottom bar, while the refused order above still lists every
        // refusal reason, oldest first.
        assertEquals(View.GONE, confirmed.findViewById<View>(R.id.llBottom).visibility)
    }
}
