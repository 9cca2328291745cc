/*
 * Exercises storing wine for a member. The member screen fills the card number from a scan and
 * passes the member's details to the save screen. That screen combines wines checked in the bought
 * list (zidongAdapter) with rows added by hand (vpAdapter), whose product and kind are picked from
 * a list dialog. A save shows SaveDialog; what was stored is then read from the stub server with
 * keptWines, and the dialog's back button returns to the storage home. The third test holds one
 * search reply back to show an older answer does not replace a newer one.
 */
package com.vallavan.rdskj.ui.storagesystem

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanKitActivity
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.Act.SaveCommodityInfoActivity
import com.vallavan.rdskj.ui.storagesystem.Act.SaveUserInfoActivity
import com.vallavan.rdskj.ui.storagesystem.dialog.SaveDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class SaveWineTest : AppTest() {

    @Test
    fun savesABoughtWineAndOneEnteredByHandForANewMember() {
        signIn("store7")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val member = Robolectric.buildActivity(SaveUserInfoActivity::class.java).setup().get()
        member.findViewById<android.view.View>(R.id.rl_scan).performClick()
        // The scan is started for a result: ScanKitActivity is built from that intent with the
        // next result set on RemoteView, and its result code and intent are then handed back to
        // the member screen.
        val scan = shadowOf(member).nextStartedActivityForResult
        RemoteView.setNextResult("8800002")
        val kit = Robolectric.buildActivity(ScanKitActivity::class.java, scan.intent).setup().get()
        waitUntil { kit.isFinishing }
        shadowOf(member).receiveResult(scan.intent, shadowOf(kit).resultCode, shadowOf(kit).resultIntent)
        // The card field fills from the returned scan result.
        waitUntil { member.findViewById<EditText>(R.id.et_card_num).text.toString() == "8800002" }
        member.findViewById<EditText>(R.id.et_user_name).setText("李四")
        member.findViewById<EditText>(R.id.et_save_phone_num).setText("13900000002")
        member.findViewById<EditText>(R.id.et_get_phone_num).setText("13900000022")
        member.findViewById<android.view.View>(R.id.rl_next).performClick()
        val next = shadowOf(member).nextStartedActivity
        // Only the intent's target is checked here; the save screen is then built from that same
        // intent, so the fields asserted next come from its extras.
        assertEquals(SaveCommodityInfoActivity::class.java.name, next.component!!.className)

        val screen = Robolectric.buildActivity(SaveCommodityInfoActivity::class.java, next).setup().get()
        // The client phone shown is the take phone typed into et_get_phone_num, not the save
        // phone.
        assertEquals(listOf("李四", "8800002", "13900000022"),
            listOf(R.id.tv_client_name, R.id.tv_card_num, R.id.tv_client_phone).map { screen.findViewById<TextView>(it).text.toString() })
        val bought = screen.findViewById<RecyclerView>(R.id.recyclerview)
        // The bought list loads after setup; its two items must be there before row 0 is read.
        waitUntil { screen.zidongAdapter.data.size == 2 }
        assertEquals(listOf("6901002", "五粮液52度500ml", "白酒"), texts(row(bought, 0)).take(3))
        row(bought, 0).findViewById<android.view.View>(R.id.rl_check).performClick()

        screen.findViewById<android.view.View>(R.id.tv_add_product).performClick()
        waitUntil { screen.vpAdapter.data.size == 1 }
        val byHand = screen.findViewById<RecyclerView>(R.id.rcl_vp)
        // Each tap on tv_code or tv_kind opens the list dialog, and pick() then taps the wanted
        // entry.
        row(byHand, 0).findViewById<android.view.View>(R.id.tv_code).performClick()
        pick(screen, "6901001-飞天茅台酒53度500ml")
        row(byHand, 0).findViewById<android.view.View>(R.id.tv_kind).performClick()
        pick(screen, "白酒")
        row(byHand, 0).findViewById<EditText>(R.id.et_count).setText("2")
        // The first five texts of the row are the row label, the product caption, the product, the
        // kind caption and the kind.
        assertEquals(listOf("商品1", "商品", "6901001-飞天茅台酒53度500ml", "品类", "白酒"), texts(row(byHand, 0)).take(5))

        screen.findViewById<android.view.View>(R.id.rl_save).performClick()
        waitUntil { screen.shownDialog() is SaveDialog }

        // The checked bought wine is kept with count 2 although no count was typed for it, beside
        // the hand-added wine with the 2 typed.
        assertEquals(listOf("五粮液52度500ml" to "2", "飞天茅台酒53度500ml" to "2"), keptWines(server, "111", "8800002"))
        // Earlier started activities are cleared, so the reads below see only what the back button
        // starts.
        shadowOf(screen).clearNextStartedActivities()
        screen.shownDialog()!!.dialog!!.findViewById<android.view.View>(R.id.rl_back).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("存酒系统", shadowOf(screen).nextStartedActivity.getStringExtra("title"))
        // Back starts exactly one activity, carrying the storage home's title extra.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    /** The save screen for the member with card [card], as the member screen opens it. */
    private fun saveScreen(card: String): SaveCommodityInfoActivity {
        signIn("store7")
        val intent = Intent(RuntimeEnvironment.getApplication(), SaveCommodityInfoActivity::class.java)
            .putExtra("clientName", "李四").putExtra("clientCardNumber", card)
            .putExtra("inClientPhone", "13900000022").putExtra("clientPhone", "13900000002")
        return Robolectric.buildActivity(SaveCommodityInfoActivity::class.java, intent).setup().get()
    }

    @Test
    fun eachBoughtWineKeepsItsOwnCountWhenItsRowIsRedrawn() {
        val screen = saveScreen("8800002")
        val bought = screen.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil { screen.zidongAdapter.data.size == 2 }
        // Changing row 1's kind rebinds that row.
        row(bought, 1).findViewById<View>(R.id.ll_kind).performClick()
        pick(screen, "红酒")
        for (i in listOf(1, 0)) {
            row(bought, i).findViewById<View>(R.id.tv_add).performClick()
            // A second of looper time after each + lets any delayed count update run before the
            // next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // Each row keeps its own count after the redraw: row 0 reads 3 and row 1 reads 2.
        assertEquals(listOf("3", "2"), (0..1).map { row(bought, it).findViewById<EditText>(R.id.et_count).text.toString() })

        screen.findViewById<View>(R.id.rl_save).performClick()
        waitUntil { screen.shownDialog() is SaveDialog }
        // The server receives the shown counts, with row 1's wine now under the product that
        // followed the kind change.
        assertEquals(listOf("五粮液52度500ml" to "3", "长城干红葡萄酒750ml" to "2"), keptWines(server, "111", "8800002"))
        screen.shownDialog()!!.dialog!!.findViewById<View>(R.id.rl_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theProductSearchShowsTheGoodsOfTheNameTypedLast() {
        val screen = saveScreen("8800002")
        val path = "/store/api/storeWine/solrCommSelect"
        // The original handler is kept so the wrapper below can delegate to it.
        val search = server.route(path)
        val slow = CountDownLatch(1)
        val answers = AtomicInteger()
        server.route(path) { r ->
            if (r.str("commodity") == "五粮") slow.await(10, TimeUnit.SECONDS)
            // answers counts every reply the wrapped route has produced.
            search.handle(r).also { answers.incrementAndGet() }
        }
        screen.findViewById<View>(R.id.tv_add_product).performClick()
        row(screen.findViewById(R.id.rcl_vp), 0).findViewById<View>(R.id.tv_code).performClick()
        // The dialog's first search is answered before anything is typed.
        waitUntil { answers.get() == 1 }
        val input = screen.shownDialog()!!.dialog!!
        input.findViewById<EditText>(R.id.et_top).setText("五粮")
        // The second query is typed while the first is held, so its reply arrives first.
        input.findViewById<EditText>(R.id.et_top).setText("长城")
        val products = input.findViewById<RecyclerView>(R.id.recyclerview)
        // The dialog shows the newer query's single result while the older reply is still held.
        waitUntil { products.isAttachedToWindow && texts(products) == listOf("6901004-长城干红葡萄酒750ml") }

        slow.countDown()
        // After the held reply is released and all three answers are out, the list must still show
        // the newer result.
        answered { answers.get() == 3 }
        assertEquals(listOf("6901004-长城干红葡萄酒750ml"), texts(products))
        pick(screen, "6901004-长城干红葡萄酒750ml")
        // Index 2 of the hand-added row's texts is the chosen product.
        assertEquals("6901004-长城干红葡萄酒750ml", texts(row(screen.findViewById(R.id.rcl_vp), 0))[2])
    }

    /** Taps the row showing [text] in the list dialog (products, kinds) the screen shows, once it is there (the dialog shows its last list until the new answer comes). */
    private fun pick(screen: SaveCommodityInfoActivity, text: String) {
        var list: RecyclerView? = null
        var position = -1
        // list and position are recomputed on every pass, since the dialog's list changes as
        // answers arrive; a row matches only when its whole text list equals [text].
        waitUntil {
            list = screen.shownDialog()?.dialog?.findViewById(R.id.recyclerview)
            position = (0 until (list?.adapter?.itemCount ?: 0)).firstOrNull { texts(row(list!!, it)) == listOf(text) } ?: -1
            position >= 0
        }
        row(list!!, position).performClick()
        // Idling lets the tap's handler update the screen before the caller reads the row.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
