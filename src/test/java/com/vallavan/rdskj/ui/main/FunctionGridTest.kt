/*
 * Tests the function grid on MainActivity's "功能" tab: which five tiles appear, which fragment each
 * tile opens inside ContentActivity for each sign-in, and the refusal toast for a role without
 * permission. grid() signs in, builds a fresh MainActivity into the main field and waits for five
 * tiles. open() then taps a tile and reads the intent from that same main, so every open() call
 * must follow a grid() call for the matching sign-in.
 */
package com.vallavan.rdskj.ui.main

import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.MainActivity
import com.vallavan.rdskj.ui.check.fragment.CheckFragment
import com.vallavan.rdskj.ui.commoditywarehouse.fragment.CommodityWareHouseFragment
import com.vallavan.rdskj.ui.main.act.ContentActivity
import com.vallavan.rdskj.ui.new_admin_task.fragment.AdminMainTaskFragment
import com.vallavan.rdskj.ui.new_shop_task.fragment.ToDoSystemFragment
import com.vallavan.rdskj.ui.night_shop_close.fragment.AdminMainNightShopCloseFragment
import com.vallavan.rdskj.ui.storagesystem.Fragment.StorageMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The function grid, reached from the main screen's "功能" tab, opens each module in ContentActivity. */
class FunctionGridTest : AppTest() {

    /**
     * This is reassigned by every grid() call, so open() always reads intents from the latest main
     * screen.
     */
    private lateinit var main: MainActivity

    private fun grid(loginName: String): RecyclerView {
        signIn(loginName)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openTab(main, "功能")
        val grid = main.findViewById<RecyclerView>(R.id.rcl_function)
        waitUntil { grid.childCount == 5 }
        return grid
    }

    /** Taps the tile; the module ContentActivity then shows, or null when nothing opened. */
    private fun open(grid: RecyclerView, title: String): Class<*>? {
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { title in texts(it) }.performClick()
        // nextStartedActivity consumes the queued intent; null means the tile started nothing,
        // which is how a refused tile is detected.
        val intent = shadowOf(main).nextStartedActivity ?: return null
        assertEquals(ContentActivity::class.java.name, intent.component!!.className)
        val content = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
        // ContentActivity is built from the very intent the tile sent, and the class of the
        // fragment placed in fl_content tells which module it chose.
        return content.supportFragmentManager.findFragmentById(R.id.fl_content)!!.javaClass
    }

    @Test
    fun eachTileOpensItsModule() {
        val grid = grid("head2")
        assertEquals(listOf("待办", "盘点", "商品数据库", "夜间闭店", "存酒系统"),
            (0 until grid.childCount).map { texts(grid.getChildAt(it))[0] })
        assertEquals(AdminMainTaskFragment::class.java, open(grid, "待办"))
        assertEquals(CommodityWareHouseFragment::class.java, open(grid, "商品数据库"))
        assertEquals(AdminMainNightShopCloseFragment::class.java, open(grid, "夜间闭店"))
        assertEquals(StorageMainFragment::class.java, open(grid, "存酒系统"))

        val store = grid("store7")
        assertEquals(ToDoSystemFragment::class.java, open(store, "待办"))
        assertEquals(CheckFragment::class.java, open(store, "盘点"))
    }

    @Test
    fun aRoleWithoutPermissionGetsTheMessage() {
        val grid = grid("monitor10")
        assertNull(open(grid, "盘点"))
        assertEquals("当前用户权限不开放此功能", ShadowToast.getTextOfLatestToast())
        // head2 is refused 盘点 too, though only the monitor case checks the toast text.
        assertNull(open(grid("head2"), "盘点"))
    }
}
