/*
 * Robolectric tests of the commodity warehouse screen, run against the test server for a shop
 * sign-in ("store7") and a head-office sign-in ("head2"). Each test drives the real views through
 * small helpers (tap, tapRow, search) and checks results by waiting on the rendered texts of
 * recycler views, on toasts, or on the activity that the screen starts. The goods list is read as
 * rows of four texts, and the name of each good is the first of the four. The retry test replaces
 * the goods-list route with a wrapper that can be switched to fail and that records every page
 * number it is asked for.
 */
package com.vallavan.rdskj.ui.commoditywarehouse

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.stubserver.Envelope
import com.vallavan.rdskj.ui.new_shop_task.host
import com.vallavan.rdskj.ui.new_shop_task.started
import com.vallavan.rdskj.ui.commoditywarehouse.act.CommodityStockSearchActivity
import com.vallavan.rdskj.ui.commoditywarehouse.act.NearShopActivity
import com.vallavan.rdskj.ui.commoditywarehouse.act.ShoppingListActivity
import com.vallavan.rdskj.ui.commoditywarehouse.fragment.CommodityWareHouseFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class CommodityWareHouseTest : AppTest() {

    private fun showWareHouse(): CommodityWareHouseFragment {
        return host("商品数据库")
    }

    private fun View.list(id: Int) = findViewById<RecyclerView>(id)

    /**
     * Only the children that are currently laid out are searched, because RecyclerView.childCount
     * counts attached views and not adapter items. It waits until some child's texts contain the
     * text, then clicks the first child that matches.
     */
    private fun RecyclerView.tapRow(text: String) {
        waitUntil { (0 until childCount).any { texts(getChildAt(it)).contains(text) } }
        (0 until childCount).map { getChildAt(it) }.first { texts(it).contains(text) }.performClick()
    }

    private fun View.tap(id: Int) = findViewById<View>(id).performClick()

    /** The text of the latest toast (blankj's toasts carry it in their own view). */
    @Suppress("DEPRECATION")
    private fun toast() = ShadowToast.getLatestToast()?.view?.let { texts(it) }?.firstOrNull()

    /**
     * Fires IME_ACTION_SEARCH on the field directly, as the keyboard's search key would, so the
     * screen's editor-action handling runs without a soft keyboard.
     */
    private fun EditText.search(text: String) {
        setText(text)
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun shopSeesItsZeroStockGoodsAndGoodsFilteredByClassAndAttributeOrderedByPrice() {
        signIn("store7")
        val view = showWareHouse().requireView()

        // Each zero-stock row gives four texts: name, member price, code and shop stock. The row
        // with a stock of -2 is listed too, so this list holds negative stock as well as zero.
        val zeroStock = listOf("五粮液普五500ml", "会员价: ¥1399.00", "G1002", "店内库存: 0",
            "泸州老窖特曲500ml", "会员价: ¥328.50", "G1003", "店内库存: -2",
            "百威啤酒500ml", "会员价: ¥8.50", "G2002", "店内库存: 0")
        waitUntil { texts(view.list(R.id.recyclerView)) == zeroStock }

        view.tap(R.id.tv_right)
        // Keeps the texts at indexes 0, 4, 8 and so on, which are the first text of each four-text
        // row, the goods name. For example, three rows give 12 texts, and the names sit at 0, 4
        // and 8.
        val goods = { texts(view.list(R.id.rcl_right)).filterIndexed { i, _ -> i % 4 == 0 } }
        waitUntil { goods() == listOf("飞天茅台53度500ml", "五粮液普五500ml", "汾酒青花20 500ml", "泸州老窖特曲500ml") }

        // Chooses the 啤酒 class on the left, then opens the screening panel, picks the 促销 attribute
        // and confirms, which drops 百威 from the list.
        view.list(R.id.rcl_left).tapRow("啤酒")
        waitUntil { goods() == listOf("科罗娜啤酒330ml", "百威啤酒500ml", "青岛啤酒经典500ml") }
        view.tap(R.id.ll_screen)
        view.list(R.id.rcl_screen).tapRow("促销")
        view.tap(R.id.rl_confirm)
        waitUntil { goods() == listOf("科罗娜啤酒330ml", "青岛啤酒经典500ml") }
        // In this list a row reads name, code, member price, contract price. That order differs
        // from the zero-stock rows, and the member price shows no trailing zeros (¥12).
        assertEquals(listOf("科罗娜啤酒330ml", "G2003", "会员价: ¥12", "合同进价: ¥8.80"),
            texts(view.list(R.id.rcl_right)).take(4))

        // Tapping the price header reverses the order of the two promoted beers.
        view.tap(R.id.ll_price)
        waitUntil { goods() == listOf("青岛啤酒经典500ml", "科罗娜啤酒330ml") }

        // After the reset 百威 is back, so the attribute filter is gone, while the list still holds
        // only beers; the three beers appear in a different order from the first beer list.
        view.tap(R.id.rl_reset)
        waitUntil { goods() == listOf("青岛啤酒经典500ml", "百威啤酒500ml", "科罗娜啤酒330ml") }
    }

    @Test
    fun aFailedGoodsLoadIsRetriedByATapAndAFailedNextPageKeepsTheGoodsAndIsAskedAgain() {
        signIn("store7")
        val path = "/erp/api/good/database/goodAttributeAllList/find"
        // The existing handler is captured before the route is replaced, so the wrapper can hand
        // requests through to it once failing is cleared.
        val goodsList = server.route(path)
        val failing = AtomicBoolean(true)
        val pages = CopyOnWriteArrayList<Int>()
        server.route(path) { r ->
            pages.add(r.str("pageNo").toInt())
            // While failing is set, every request still records its pageNo and then gets the coded
            // 系统繁忙 error instead of goods.
            if (failing.get()) Envelope.coded(null, "系统繁忙") else goodsList.handle(r)
        }
        val warehouse = showWareHouse()
        val view = warehouse.requireView()
        view.tap(R.id.tv_right)
        waitUntil { "加载失败，点击重试" in texts(view) }
        // The refresh layout belongs to the child fragment tagged "rightFragment", not to the
        // warehouse view itself; loadMore needs it.
        val refresh = warehouse.childFragmentManager.findFragmentByTag("rightFragment")!!.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)

        failing.set(false)
        views(view).filterIsInstance<TextView>().first { it.text.toString() == "加载失败，点击重试" }.performClick()
        val spirits = listOf("飞天茅台53度500ml", "五粮液普五500ml", "汾酒青花20 500ml", "泸州老窖特曲500ml")
        // The lookup is null-safe because the goods list may not be found while the screen shows
        // its error state.
        val goods = { view.list(R.id.rcl_right)?.let { list -> texts(list).filterIndexed { i, _ -> i % 4 == 0 } } }
        waitUntil { goods() == spirits }

        failing.set(true)
        // Page 2 fails here. The goods already shown must stay, and the page count reaches 3.
        loadMore(refresh)
        answered { pages.size == 3 }
        assertEquals(spirits, goods())
        failing.set(false)
        loadMore(refresh)
        answered { pages.size == 4 }
        // The recorded pages are page 1 failed, page 1 retried, page 2 failed, and page 2 asked
        // again. A failed next page is therefore requested again instead of skipping to page 3.
        assertEquals(listOf(1, 1, 2, 2), pages)
    }

    @Test
    fun searchedGoodShowsItsStockTheNearbyShopsAndItsPurchaseOrders() {
        signIn("store7")
        val warehouse = showWareHouse()
        warehouse.requireView().findViewById<EditText>(R.id.et_search).search("泸州")
        val search = started(warehouse.requireActivity(), CommodityStockSearchActivity::class.java)

        val found = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { texts(found).isNotEmpty() }
        // The search result formats its values differently from the warehouse list: "¥328.5" and
        // "店内库存:-2" have no space. It ends with the two button labels.
        assertEquals(listOf("泸州老窖特曲500ml", "会员价: ¥328.5", "G1003", "店内库存:-2", "就近门店库存", "采购单"), texts(found))

        // The left button (就近门店库存) is expected to start NearShopActivity, and the right button
        // (采购单) ShoppingListActivity, both from the search screen.
        found.getChildAt(0).findViewById<View>(R.id.bt_left).performClick()
        val near = started(search, NearShopActivity::class.java)
        val stores = near.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { texts(stores).isNotEmpty() }
        // The first text of the window is dropped. The next seven texts pair each stock number
        // with its label.
        assertEquals(listOf("泸州老窖特曲500ml", "-2", "可用库存", "0", "库存数量", "12", "在途数量"),
            texts(near.window.decorView).drop(1).take(7))
        assertEquals(listOf("解放路店", "1102", "店内库存: 15", "中山路店", "1103", "店内库存: 8"), texts(stores))

        found.getChildAt(0).findViewById<View>(R.id.bt_right).performClick()
        val orders = started(search, ShoppingListActivity::class.java)
        val rows = orders.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { texts(rows).isNotEmpty() }
        // The rows are two suppliers, each with name, address and two quantities.
        assertEquals(listOf("泸州老窖特曲500ml", "泸州老窖销售有限公司", "四川省泸州市龙马潭区南光路71号", "24", "12",
            "城东酒类批发中心", "城东区建国路18号", "12", "0"), texts(orders.window.decorView).drop(1))
    }

    @Test
    fun searchNeedsTextAndOnlyShopUsersSeeTheShopSide() {
        signIn("store7")
        var warehouse = showWareHouse()
        // An empty query only shows a toast; no activity may be started.
        warehouse.requireView().findViewById<EditText>(R.id.et_search).search("")
        waitUntil { toast() == "请输入搜索内容" }
        assertEquals(null, shadowOf(warehouse.requireActivity()).nextStartedActivity)

        signIn("head2")
        warehouse = showWareHouse()
        val view = warehouse.requireView()
        // For head2 the goods list fills without tapping tv_right, so the test waits for it before
        // trying the shop side.
        waitUntil { texts(view.list(R.id.rcl_right)).isNotEmpty() }
        view.tap(R.id.tv_left)
        waitUntil { toast() == "当前用户权限不开放此功能" }
        // The permission refusal also means the shop-side child fragment is never added.
        assertEquals(null, warehouse.childFragmentManager.findFragmentByTag("leftFragment"))
        // The previous toast has the same text, so it is cleared first; otherwise the next wait
        // would pass on the old toast.
        ShadowToast.reset()
        view.findViewById<EditText>(R.id.et_search).search("泸州")
        waitUntil { toast() == "当前用户权限不开放此功能" }
        assertEquals(null, shadowOf(warehouse.requireActivity()).nextStartedActivity)
    }
}
