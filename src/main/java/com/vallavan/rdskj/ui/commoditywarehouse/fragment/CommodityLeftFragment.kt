/*
 * Shows the commodity warehouse main list in a RecyclerView inside a pull-to-refresh layout.
 * initView sets up the status manager, layout manager, adapter and refresh listener, then loads
 * data. Each load sends the view model a fresh CommodityMainBean and observes the reply. The
 * spinner stops, then the screen switches to the empty, success or error state. Pulling down or
 * tapping the error layout repeats the same load.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.commoditywarehouse.adapter.CommodityMainAdapter
import com.vallavan.rdskj.ui.commoditywarehouse.entity.CommodityMainBean
import com.vallavan.rdskj.ui.commoditywarehouse.viewmodel.CommodityWareHouseModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 商品仓库 - 左边
 */

class CommodityLeftFragment :
    NewBaseFragment<CommodityWareHouseModel>(),
    OnStatusChildClickListener {


    companion object {
        fun getInstance(): CommodityLeftFragment {
            return CommodityLeftFragment()
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_commodity_left
    }

    var adapter: CommodityMainAdapter =
        CommodityMainAdapter()
    var page = 1

    // 界面状态管理者
    private var statusLayoutManager: StatusLayoutManager? = null


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The status manager wraps the RecyclerView so it can swap in empty, error or success
        // layouts, and this fragment receives their child clicks.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            view?.findViewById(R.id.recyclerView),
            requireActivity(), this
        )
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager =
            LinearLayoutManager(requireActivity())
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        setListener()
        initData()
    }

    private fun setListener() {
        // Load-more stays off, so only onRefresh ever runs.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.setEnableLoadMore(false)
        //界面下拉刷新事件
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    initData()
                }
                override fun onLoadMore(refreshLayout: RefreshLayout) {}
            })
    }

    // 商品仓库主页显示的
    private fun initData() {
        viewModel.getCommodityWareHouseMainData(
            CommodityMainBean()
        )
            .observe(this) {
                // The spinner stops before the code is checked, so it stops for every result,
                // including failures.
                view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.finishRefresh()
                if (it.code == "SUCCESS") {
                    // Null or empty data shows the empty layout and leaves the adapter's previous
                    // items in place.
                    if (it.data.isNullOrEmpty()){
                        statusLayoutManager?.showEmptyLayout()
                        return@observe
                    }
                    statusLayoutManager?.showSuccessLayout()
                    adapter.setNewData(it.data)
                } else {
                    // Any code other than exactly "SUCCESS" counts as a failure.
                    statusLayoutManager?.showErrorLayout()
                }
            }
    }

    override fun onErrorChildClick(view: View?) {
        // Retrying from the error layout sends the same request again.
        initData() }
    override fun onEmptyChildClick(view: View?) {}
    override fun onCustomerChildClick(view: View?) {}
}
