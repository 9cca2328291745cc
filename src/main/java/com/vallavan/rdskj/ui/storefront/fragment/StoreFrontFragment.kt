/*
 * Lists, page by page, the monitoring orders sent to the user's office, inside a
 * SmartRefreshLayout. Every resume clears the no-more-data flag and triggers a refresh that resets
 * pageNumber to 1; load-more asks for the current pageNumber. getList replaces or extends the
 * adapter data and advances pageNumber after each page it uses. It also swaps the list with the
 * empty layout through StatusLayoutManager. A row tap opens the store confirmation screen for that
 * order.
 */
package com.vallavan.rdskj.ui.storefront.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.monitor.entity.MonitorOrder
import com.vallavan.rdskj.ui.monitor.entity.RequsetShopMonitorEntity
import com.vallavan.rdskj.ui.storefront.adapter.StoreFrontOrderAdapter
import com.vallavan.rdskj.ui.storefront.viewmodel.StoreFrontConfirmViewModel
import kotlinx.android.synthetic.main.fragment_store_front.*

/**
 * @desp : 监察平台：门店收到的监察订单
 */
class StoreFrontFragment : NewBaseFragment<StoreFrontConfirmViewModel>(), OnStatusChildClickListener {
    companion object {
        fun getInstance(): StoreFrontFragment {
            return StoreFrontFragment()
        }
    }

    // Created in initView around recyclerView and null until then, which is why getList uses safe
    // calls on it.
    private var statusLayoutManager: StatusLayoutManager? = null
    var adapter = StoreFrontOrderAdapter()

    //页码
    var pageNumber = 1

    //页面条目数
    var pageSize = "10"

    override fun layoutId(): Int {
        return R.layout.fragment_store_front
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        headBackLL.setOnClickListener {
            mEventBus.post(LocalEvent<Any>("openDrawer"))
        }
        headTitleTv.text = "监察平台"
        // Taps on the empty or error layout reach the handlers below, which do nothing.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerView, requireActivity(), this)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNumber = 1
                getList()
            }
        })
        adapter.setOnItemClickListener { adapter, view, position ->
            LaunchConfig.startStoreFrontConfirmActivity(requireActivity(), (adapter.data[position] as MonitorOrder).orderId)
        }
    }

    override fun onResume() {
        super.onResume()
        smartRefreshLayout.resetNoMoreData()
        // Because onRefresh resets the page, coming back to this screen reloads from page 1.
        smartRefreshLayout.autoRefresh()
    }

    override fun onCustomerChildClick(view: View?) {
    }

    override fun onEmptyChildClick(view: View?) {
    }

    override fun onErrorChildClick(view: View?) {
    }

    fun getList() {
        // Orders are selected by officeId, which falls back to an empty string. The three trailing
        // fields are sent empty, and the entity goes out as Gson JSON.
        val entity = RequsetShopMonitorEntity(pageNumber.toString(), pageSize, UserConfig.singleton?.officeId() ?: "",
            "", "", "")
        viewModel.shopMonitorList(Gson().toJson(entity)).observe(this) {
            if (it.isSuccess) {
                val orderList = it.data.orderList
                if (pageNumber == 1) {
                    //空数据判断
                    if (orderList.isNullOrEmpty()) {
                        // A first page with no orders shows the empty layout, ends the refresh
                        // with load-more disabled and keeps pageNumber at 1.
                        statusLayoutManager?.showEmptyLayout()
                        smartRefreshLayout.finishRefreshWithNoMoreData()
                        return@observe
                    }
                    smartRefreshLayout.finishRefresh()
                    adapter.setNewData(orderList)
                } else {
                    //没有更多数据了
                    if (pageNumber > it.data.totalPage) {
                        // Example: with totalPage 2, pageNumber is 3 after two pages. The third
                        // request's rows are then dropped and load-more is switched off until the
                        // next resume.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        return@observe
                    }
                    adapter.addData(orderList)
                }
                smartRefreshLayout.finishLoadMore(true)
                // Advanced only after a page is shown, so a failed request is retried with the
                // same number.
                pageNumber += 1
                // Restores the list if an empty result had swapped it out.
                statusLayoutManager?.showSuccessLayout()
            } else {
                // A failure stops both indicators and leaves pageNumber and the shown layout as
                // they were.
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore(true)
                it.msg?.let { msg -> ToastUtils.showShort(activity, msg) }
            }
        }
    }
}
