/*
 * Follows the head-office night close overview. The hosted fragment lists close tasks with two
 * counts each, and an office picker narrows the list. A tapped task opens a shop list screen whose
 * tabs hold shops and, under each shop, its people. Tapping a person opens that shop's close
 * record.
 */
package com.vallavan.rdskj.ui.night_shop_close

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_shop_task.act.NightCloseShowActivity
import com.vallavan.rdskj.ui.new_shop_task.column
import com.vallavan.rdskj.ui.new_shop_task.host
import com.vallavan.rdskj.ui.new_shop_task.shopList
import com.vallavan.rdskj.ui.new_shop_task.staff
import com.vallavan.rdskj.ui.new_shop_task.started
import com.vallavan.rdskj.ui.night_shop_close.act.AdminMainNightCloseListActivity
import com.vallavan.rdskj.ui.night_shop_close.fragment.AdminMainNightShopCloseFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class AdminMainNightShopCloseFragmentTest : AppTest() {

    @Test
    fun overviewShowsCommittedAndPendingShopsByOfficeAndOpensOneRecord() {
        signIn("head2")
        val overview = host<AdminMainNightShopCloseFragment>("夜间闭店")
        val list = overview.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil { list.childCount == 2 }
        assertEquals(listOf("夜间闭店检查", "总部夜间闭店抽查"), column(list, R.id.tv_title))
        // tv_left_count and tv_right_count are compared row by row in the title order asserted
        // above.
        assertEquals(listOf("2", "1"), column(list, R.id.tv_left_count))
        assertEquals(listOf("1", "0"), column(list, R.id.tv_right_count))

        overview.requireView().findViewById<View>(R.id.iv_arr_down).performClick()
        val offices = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { offices.childCount == 4 }
        // Of the four office entries, the third narrows the overview to the first task only.
        offices.getChildAt(2).performClick()
        waitUntil { column(list, R.id.tv_title) == listOf("夜间闭店检查") }

        list.getChildAt(0).performClick()
        val shops = started(overview.requireActivity(), AdminMainNightCloseListActivity::class.java)
        // The first tab, tagged oneFragment, lists both shops for the tapped task.
        assertEquals(listOf("人民路店", "解放路店"), column(shopList(shops, "oneFragment"), R.id.tv_name))

        shops.findViewById<View>(R.id.rl_three).performClick()
        // staff() expands every shop and flattens each shop name followed by its people, so this
        // is one shop with one person.
        assertEquals(listOf("人民路店", "王店长"), staff(shops, "twoFragment"))
        // The header counts read 2 and 1, the shop counts of the first tab and of the tab just
        // opened.
        assertEquals(listOf("2", "1"), listOf(R.id.tv_one_count, R.id.tv_three_count).map { shops.findViewById<TextView>(it).text.toString() })
        // The first person under the first shop opens NightCloseShowActivity, whose tv_location
        // shows the shop name once loaded.
        shopList(shops, "twoFragment").getChildAt(0).findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0).performClick()
        val record = started(shops, NightCloseShowActivity::class.java)
        waitUntil { record.findViewById<TextView>(R.id.tv_location).text == "人民路店" }
    }
}
