/*
 * Shows a two-pane goods browser: a list of kinds on the left, a paged goods list on the right,
 * and a drawer holding a two-column grid of filter chips. On start, kinds and filter options are
 * loaded; the kind callback picks the first kind and calls autoRefresh, which reaches initData
 * through the onRefresh listener. Taps on a kind, price order, reset or confirm all set pageNo to
 * 1 and autoRefresh, and load-more raises pageNo and appends. The fields pageNo, className,
 * goodAttributeList and orderMembershipPrice are shared state, read together by initData to build
 * each request.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.commoditywarehouse.adapter.FenLeiLeftAdapter
import com.vallavan.rdskj.ui.commoditywarehouse.adapter.FenLeiRightAdapter
import com.vallavan.rdskj.ui.commoditywarehouse.adapter.ScreenAdapter
import com.vallavan.rdskj.ui.commoditywarehouse.entity.GoodsAttrListBean
import com.vallavan.rdskj.ui.commoditywarehouse.entity.ScreenBean
import com.vallavan.rdskj.ui.commoditywarehouse.viewmodel.CommodityWareHouseModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_commodity_right.*

class CommodityRightFragment : NewBaseFragment<CommodityWareHouseModel>(), OnStatusChildClickListener {
    private var statusLayoutManager: StatusLayoutManager? = null

    override fun layoutId() = R.layout.fragment_commodity_right

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Wrapping only rcl_right means the empty and error layouts cover just the goods list, and
        // passing this fragment routes the error-view tap to onErrorChildClick.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(rcl_right, requireContext(), this)

        rcl_right.layoutManager = LinearLayoutManager(requireActivity())
        rcl_left.layoutManager = LinearLayoutManager(requireActivity())
        rcl_screen.layoutManager = GridLayoutManager(requireActivity(), 2)

        rcl_left.adapter = leftAdapter
        rcl_right.adapter = rightAdapter
        rcl_screen.adapter = screenAdapter

        setListener()
        // setListener runs first so the refresh listener exists before the kind callback calls
        // autoRefresh; autoRefresh only loads data through onRefresh.
        initAttrAndScreen()
    }

    private fun setListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // With pageNo at 1, initData replaces the list instead of appending.
                pageNo = 1
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // If this page fails, initData steps pageNo back so the next load-more asks for
                // the same page.
                pageNo++
                initData()
            }

        })

        //筛-点击
        ll_screen.setOnClickListener {
            (parentFragment as CommodityWareHouseFragment).hideSoft()
            // Toggles the filter drawer, which opens from the right edge.
            if (drawer.isDrawerOpen(layout_drawer)) {
                drawer.closeDrawers()
            } else {
                drawer.openDrawer(Gravity.RIGHT)
            }
        }

        //重置-点击
        rl_reset.setOnClickListener {
            drawer.closeDrawers()
            // Reset drops all chosen attributes and unchecks every chip, so the next request
            // carries no attribute filter.
            goodAttributeList.clear()
            for (i in 0 until screenBooleanList.size) {
                screenBooleanList[i].isCheck = false
            }
            pageNo = 1
            screenAdapter.notifyDataSetChanged()
            smartRefreshLayout.autoRefresh()
        }

        //确定-点击
        rl_confirm.setOnClickListener {
            drawer.closeDrawers()
            pageNo = 1
            // Rebuilds the filter from the checked chips: with chips A and C checked and B
            // unchecked, goodAttributeList becomes [A.content, C.content]. Chip taps alone never
            // change this list, so closing the drawer without confirming leaves the old filter in
            // force.
            goodAttributeList.clear()
            for (i in 0 until screenBooleanList.size) {
                if (screenBooleanList[i].isCheck) {
                    goodAttributeList.add(screenBooleanList[i].content)
                }
            }
            smartRefreshLayout.autoRefresh()
        }

        //升序降序-点击
        ll_price.setOnClickListener {
            // Starting from false, the first tap sets isPriceDown true, which shows price_up and
            // sends 1 (ascending). The next tap goes back to 2.
            isPriceDown = !isPriceDown
            if (isPriceDown) {
                iv_price.setImageResource(R.mipmap.price_up)
                orderMembershipPrice = 1
            } else {
                iv_price.setImageResource(R.mipmap.price_down)
                orderMembershipPrice = 2
            }
            smartRefreshLayout.autoRefresh()
        }

        //左侧-item-点击
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            pageNo = 1
            // The tapped row's name becomes the category filter, and the whole list is redrawn so
            // the adapter can use its new currentPosition. The !! throws if that entry is null.
            leftAdapter.currentPosition = position
            className = leftAdapter.data[position]!!
            leftAdapter.notifyDataSetChanged()
            smartRefreshLayout.autoRefresh()
        }

        //筛选菜单-item-点击
        screenAdapter.setOnItemClickListener { adapter, view, position ->
            screenAdapter.data[position].isCheck = !screenAdapter.data[position].isCheck
            // Only the chip's own check state flips here; the filter takes effect on confirm.
            screenAdapter.notifyItemChanged(position)
        }
    }

    //关闭筛选抽屉
    fun closeDraw() {
        // Public, so outside callers can close the drawer; it does nothing when the drawer is
        // already shut.
        if (drawer.isDrawerOpen(layout_drawer)) {
            drawer.closeDrawers()
        }
    }

    var leftAdapter = FenLeiLeftAdapter()
    var rightAdapter = FenLeiRightAdapter()
    var screenAdapter = ScreenAdapter()
    var isPriceDown = false
    var pageNo = 1
    var pageSize = 50
    var goodAttributeList: MutableList<String> = ArrayList()
    var screenBooleanList: MutableList<ScreenBean> = ArrayList()
    // The default of 2 matches isPriceDown starting false.
    var orderMembershipPrice = 2 //1 升序 ；2 降序，默认降序
    var className = ""

    private fun initAttrAndScreen() {
        CommodityWareHouseModel().getKindList().observe(this, Observer {
            // The goods load at the end of this callback starts whatever the result. On failure or
            // an empty list, className keeps its earlier value, which at first is "".
            if (it.code == "SUCCESS") {
                leftAdapter.setNewData(it.data)
                if (it.data != null) {
                    if (it.data.isNotEmpty())
                        className = it.data[0]
                }
            }
            smartRefreshLayout.autoRefresh()
        })

        CommodityWareHouseModel().getScreenList().observe(this, Observer {
            if (it.code == "SUCCESS") {
                if (it.data != null) {
                    if (it.data.isNotEmpty()) {
                        // Chips are replaced only on a non-empty success; otherwise the previous
                        // chips stay.
                        screenBooleanList.clear()
                        for (i in it.data.indices) {
                            screenBooleanList.add(ScreenBean(it.data[i], false))
                        }
                        screenAdapter.setNewData(screenBooleanList)
                    }
                }
            }
        })
    }

    private fun initData() {
        // Each call observes a fresh LiveData from a new model, tied to this fragment's lifecycle,
        // with a request built from the current shared state.
        CommodityWareHouseModel().getGoodsAttrList(GoodsAttrListBean(goodAttributeList, className, orderMembershipPrice, pageNo, pageSize)).observe(this, Observer {
            if (it.code == "SUCCESS") {
                // Page 1 replaces the list or shows the empty layout. Later pages append, or end
                // load-more with no more data when a page comes back empty.
                if (pageNo == 1) {
                    smartRefreshLayout.finishRefresh()
                    if (it.data.element == null || it.data.element.isEmpty()) {
                        statusLayoutManager?.showEmptyLayout()
                    } else {
                        statusLayoutManager?.showSuccessLayout()
                        rightAdapter.setNewData(it.data.element)
                    }
                } else {
                    if (it.data.element == null || it.data.element.isEmpty()) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        rightAdapter.addData(it.data.element)
                        smartRefreshLayout.finishLoadMore()
                    }
                }
            } else {
                // Both finish calls run because the failing request may come from either refresh
                // or load-more. For example, a failed page 3 sets pageNo to 2 and keeps the rows
                // already shown.
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore(false)
                //加载更多失败：保留已加载的商品，页码退回
                if (pageNo == 1) statusLayoutManager?.showErrorLayout() else pageNo--
            }
        })
    }

    // Retrying from the error layout starts a fresh page-1 load.
    override fun onErrorChildClick(view: View?) {
        smartRefreshLayout.autoRefresh()
    }

    override fun onEmptyChildClick(view: View?) {
    }

    override fun onCustomerChildClick(view: View?) {
    }

    companion object {
        /**
         * Returns a new fragment each time and sets no arguments.
         */
        fun getInstance(): CommodityRightFragment {
            return CommodityRightFragment()
        }
    }
}
