/*
 * Tests the MainFragment dashboard. The first test checks that the five tab badges read 5, 2, 3,
 * 0, 1, that each tab's child list shows as many rows as its badge, and that the first row of tab
 * one starts NightCloseCommitActivity. The second test hosts MainFragment in a plain
 * FragmentActivity, recreates it, and checks that exactly one ChildOneFragment exists afterwards.
 * Child pages are found through the parent fragment manager by their tags.
 */
package com.vallavan.rdskj.ui.main

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.main.fragment.ChildOneFragment
import com.vallavan.rdskj.ui.main.fragment.MainFragment
import com.vallavan.rdskj.ui.MainActivity
import com.vallavan.rdskj.ui.new_shop_task.act.NightCloseCommitActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Test

class MainFragmentTest : AppTest() {

    @Test
    fun dashboardCountsEqualItsLists() {
        signIn("store7")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val main = activity.fragments[0] as MainFragment
        // Each entry holds the tab to tap, the badge TextView, and the tag of the child fragment
        // with its list id. The second page's list uses recyclerView2.
        val tabs = listOf(
            Triple(R.id.rl_one, R.id.tv_one_count, "oneFragment" to R.id.recyclerView),
            Triple(R.id.rl_two, R.id.tv_two_count, "twoFragment" to R.id.recyclerView2),
            Triple(R.id.rl_three, R.id.tv_three_count, "threeFragment" to R.id.recyclerView),
            Triple(R.id.rl_four, R.id.tv_four_count, "fourFragment" to R.id.recyclerView),
            Triple(R.id.rl_five, R.id.tv_five_count, "fiveFragment" to R.id.recyclerView))
        val count = { id: Int -> main.requireView().findViewById<TextView>(id).text.toString() }
        // Only the fifth badge is awaited, so the other four must already be filled by the time it
        // is.
        waitUntil { count(R.id.tv_five_count).isNotEmpty() }
        assertEquals(listOf("5", "2", "3", "0", "1"), tabs.map { count(it.second) })

        for ((tab, badge, list) in tabs) {
            main.requireView().findViewById<View>(tab).performClick()
            var shown: Int? = null
            waitUntil {
                val child = main.parentFragmentManager.findFragmentByTag(list.first)?.view
                val items = child?.findViewById<RecyclerView>(list.second)?.adapter?.itemCount ?: 0
                // shown is the adapter count when positive, 0 when the page shows 暂无数据, and null
                // otherwise, which keeps the wait going. For example, tab four's badge "0" is
                // matched through the empty-state text, not an adapter count.
                shown = if (items > 0) items else if (child != null && "暂无数据" in texts(child)) 0 else null
                shown != null
            }
            assertEquals(count(badge), shown.toString())
        }

        main.requireView().findViewById<View>(R.id.rl_one).performClick()
        val list = main.parentFragmentManager.findFragmentByTag("oneFragment")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        assertEquals(NightCloseCommitActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRestoredDashboardShowsItsFirstTabOnce() {
        signIn("store7")
        // a host that keeps its pages when it is recreated, as after a rotation
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // commitNow adds the fragment synchronously, so it exists before recreate() saves and
        // restores the activity.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, MainFragment.getInstance()).commitNow()
        host.recreate()
        val pages = { host.get().supportFragmentManager.fragments.filterIsInstance<ChildOneFragment>() }
        waitUntil { pages().isNotEmpty() }
        // Exactly one first page after the restore: the restored page must not be joined by a
        // newly added copy.
        assertEquals(1, pages().size)
    }
}
