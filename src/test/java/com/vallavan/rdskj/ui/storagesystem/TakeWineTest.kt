/*
 * Covers taking wine out for a member found by take phone. GetUserInfoActivity looks the member up
 * and starts GetCommodityInfoActivity, which lists the stored wines with a count stepper. A take
 * needs a checked row, a count no larger than what is stored and the SMS code the stub server
 * holds for the phone. After success GetDialog shows, and keptWines reads what is left.
 */
package com.vallavan.rdskj.ui.storagesystem

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.stubserver.WineRoutes
import com.vallavan.rdskj.ui.storagesystem.Act.GetCommodityInfoActivity
import com.vallavan.rdskj.ui.storagesystem.Act.GetUserInfoActivity
import com.vallavan.rdskj.ui.storagesystem.dialog.GetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class TakeWineTest : AppTest() {

    /** Looks the member up by the take phone and opens the take screen the lookup starts. */
    private fun findByTakePhone(phone: String): Pair<GetUserInfoActivity, GetCommodityInfoActivity> {
        signIn("store7")
        val lookup = Robolectric.buildActivity(GetUserInfoActivity::class.java).setup().get()
        lookup.findViewById<EditText>(R.id.et_get_phone_num).setText(phone)
        lookup.findViewById<android.view.View>(R.id.rl_query).performClick()
        // The started intent is polled with peek, which leaves it in place for the next read
        // below.
        waitUntil { shadowOf(lookup).peekNextStartedActivity() != null }
        val take = Robolectric.buildActivity(GetCommodityInfoActivity::class.java, shadowOf(lookup).nextStartedActivity).setup().get()
        // Idling lets the take screen load its wine rows before callers read them.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return lookup to take
    }

    private fun rows(take: GetCommodityInfoActivity): RecyclerView = take.findViewById(R.id.recyclerview)

    /** Asks for the SMS code and returns the one the member's phone gets. */
    private fun smsCode(take: GetCommodityInfoActivity, phone: String): String {
        take.findViewById<android.view.View>(R.id.tv_get_code).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码发送成功" }
        // The code is read from the stub server's record for the phone.
        return WineRoutes.of(server).smsCodeOf(phone)!!
    }

    @Test
    fun findsTheMemberByTheTakePhone() {
        val (lookup, take) = findByTakePhone("13900000001")

        assertEquals(listOf("8800001", "张三", "13900000011"),
            listOf(R.id.et_num, R.id.et_name, R.id.et_save_phone_num).map { lookup.findViewById<EditText>(it).text.toString() })
        // The take phone is shown with its middle four digits starred.
        assertEquals("139****0001", take.findViewById<android.widget.TextView>(R.id.tv_phone).text.toString())
        // Each row reads: code, name, stored label, stored count, minus, take count starting at 1,
        // plus.
        assertEquals(listOf("6901001", "飞天茅台酒53度500ml", "存", "3", "-", "1", "+"), texts(row(rows(take), 0)))
        assertEquals(listOf("6901003", "青岛啤酒纯生500ml", "存", "4", "-", "1", "+"), texts(row(rows(take), 1)))
    }

    @Test
    fun takesOneBottleWithTheCodeSentToTheMember() {
        val (_, take) = findByTakePhone("13900000001")
        row(rows(take), 0).findViewById<android.view.View>(R.id.rl_check).performClick()
        val code = smsCode(take, "13900000001")

        // The wrong code is any six digits other than the real one, so the error path is hit
        // whatever code the server chose.
        take.findViewById<EditText>(R.id.et_code).setText(if (code == "000000") "111111" else "000000")
        take.findViewById<android.view.View>(R.id.rl_save).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        take.findViewById<EditText>(R.id.et_code).setText(code)
        take.findViewById<android.view.View>(R.id.rl_save).performClick()
        waitUntil { take.shownDialog() is GetDialog }

        // Taking one of the three leaves two; the unchecked second wine keeps four.
        assertEquals(listOf("飞天茅台酒53度500ml" to "2", "青岛啤酒纯生500ml" to "4"), keptWines(server, "111", "8800001"))
        take.shownDialog()!!.dialog!!.findViewById<android.view.View>(R.id.rl_back).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("存酒系统", shadowOf(take).nextStartedActivity.getStringExtra("title"))
        assertNull(shadowOf(take).nextStartedActivity)
    }

    @Test
    fun takesTheCountTypedForOneWineAfterTheOtherChanges() {
        val (_, take) = findByTakePhone("13900000001")
        row(rows(take), 0).findViewById<android.view.View>(R.id.rl_check).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        row(rows(take), 0).findViewById<EditText>(R.id.et_count).setText("3")
        row(rows(take), 1).findViewById<android.view.View>(R.id.tv_add).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Pressing + on row 1 changes only that row; row 0 keeps the 3 typed into it.
        assertEquals(listOf("3", "2"), (0..1).map { row(rows(take), it).findViewById<EditText>(R.id.et_count).text.toString() })
        take.findViewById<EditText>(R.id.et_code).setText(smsCode(take, "13900000001"))

        take.findViewById<android.view.View>(R.id.rl_save).performClick()

        waitUntil { take.shownDialog() is GetDialog }
        // The first wine's three are all taken, so it drops out, and two of the second wine's four
        // remain.
        assertEquals(listOf("青岛啤酒纯生500ml" to "2"), keptWines(server, "111", "8800001"))
    }

    @Test
    fun takingMoreThanIsLeftIsRefused() {
        val (_, take) = findByTakePhone("13900000001")
        row(rows(take), 1).findViewById<android.view.View>(R.id.rl_check).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        row(rows(take), 1).findViewById<EditText>(R.id.et_count).setText("5")
        take.findViewById<EditText>(R.id.et_code).setText(smsCode(take, "13900000001"))

        take.findViewById<android.view.View>(R.id.rl_save).performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() == "取出数量不能大于存入数量" }
        // Five exceeds the four stored; the take is refused with a toast and both stored counts
        // stay unchanged.
        assertEquals(listOf("飞天茅台酒53度500ml" to "3", "青岛啤酒纯生500ml" to "4"), keptWines(server, "111", "8800001"))
    }
}
