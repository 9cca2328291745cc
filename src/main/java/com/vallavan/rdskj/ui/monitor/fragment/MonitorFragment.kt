/*
 * Lists the current user's monitoring orders, page by page, inside a SmartRefreshLayout. Each
 * resume resets the list and triggers a refresh, whose listener sets pageNumber to 1 and calls
 * getList; load-more calls getList with the next page. getList fills or extends the adapter,
 * advances pageNumber and switches the StatusLayoutManager between the list and its empty layout.
 * A row tap opens an order screen chosen by the order's state. The delete icon asks for
 * confirmation before calling deleteOrder, which refreshes the list again.
 */
package com.vallavan.rdskj.ui.monitor.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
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
import com.vallavan.rdskj.ui.monitor.adapter.MonitorOrderAdapter
import com.vallavan.rdskj.ui.monitor.entity.MonitorOrder
import com.vallavan.rdskj.ui.monitor.entity.RequestDeleteOrder
import com.vallavan.rdskj.ui.monitor.entity.RequsetMonitorEntity
import com.vallavan.rdskj.ui.monitor.viewmodel.MonitorViewModel
import kotlinx.android.synthetic.main.fragment_monitor.*

/**
 * @desp : 监察平台：监察经理的订单列表
 */
class MonitorFragment : NewBaseFragment<MonitorViewModel>(), OnStatusChildClickListener {
    companion object {
        fun getInstance(): MonitorFragment {
            return MonitorFragment()
        }
    }

    // Wraps recyclerView so it can be swapped for the empty layout; it is created in initView.
    private var statusLayoutManager: StatusLayoutManager? = null
    var adapter = MonitorOrderAdapter()

    //页码
    var pageNumber = 1

    //页面条目数
    var pageSize = "10"

    //要删除的订单
    var orderId = ""

    override fun layoutId(): Int {
        return R.layout.fragment_monitor
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        headBackLL.setOnClickListener {
            mEventBus.post(LocalEvent<Any>("openDrawer"))
        }
        headTitleTv.text = "监察平台"
        // Taps on the empty and error layouts come back to this fragment, whose handlers below do
        // nothing.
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
            val orderItem = adapter.data[position] as MonitorOrder
            // States "40" and "20" open the next-step screen with only the order id. Every other
            // state opens the add-task screen with the station details and true.
            if (orderItem.state == "40" || orderItem.state == "20") {
                LaunchConfig.startAddTaskNextActivity(requireActivity(), orderItem.orderId)
            } else {
                LaunchConfig.startAddTaskActivity(requireActivity(), orderItem.orderId, orderItem.stationId,
                    orderItem.stationName, orderItem.participant, true)
            }
        }
        //删除操作
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_delete) {
                // Stored in the field because deleteOrder runs later, from the dialog's confirm
                // action.
                orderId = (adapter.data[position] as MonitorOrder).orderId
                showDeleteDialog((adapter.data[position] as MonitorOrder).stationName)
            }
        }
        tvSearch.setOnClickListener {
            LaunchConfig.startSearchOrderActivity(requireActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        smartRefreshLayout.resetNoMoreData()
        // autoRefresh runs onRefresh, so every resume reloads from page 1. resetNoMoreData turns
        // load-more back on after an earlier last page switched it off.
        smartRefreshLayout.autoRefresh()
    }

    override fun onCustomerChildClick(view: View?) {
    }

    override fun onEmptyChildClick(view: View?) {
    }

    override fun onErrorChildClick(view: View?) {
    }

    fun getList() {
        // The user id falls back to an empty string when no user is set. The four trailing fields
        // are sent empty, and the entity reaches the view model as Gson JSON.
        val entity = RequsetMonitorEntity(UserConfig.singleton?.userId() ?: "", pageNumber.toString(), pageSize,
            "", "", "", "")
        viewModel.monitorList(Gson().toJson(entity)).observe(this) {
            if (it.isSuccess) {
                val orderList = it.data.orderList
                // Page 1 replaces the adapter data; later pages append to it.
                if (pageNumber == 1) {
                    //空数据判断
                    if (orderList.isNullOrEmpty()) {
                        // An empty first page shows the empty layout, disables load-more and
                        // leaves pageNumber at 1.
                        statusLayoutManager?.showEmptyLayout()
                        smartRefreshLayout.finishRefreshWithNoMoreData()
                        return@observe
                    }
                    smartRefreshLayout.finishRefresh()
                    adapter.setNewData(orderList)
                } else {
                    //没有更多数据了
                    if (pageNumber > it.data.totalPage) {
                        // With totalPage 3, pages 1 to 3 load and pageNumber reaches 4. The next
                        // load-more asks for page 4, which is over totalPage, so its rows are not
                        // added and load-more stops.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        return@observe
                    }
                    adapter.addData(orderList)
                }
                smartRefreshLayout.finishLoadMore(true)
                // pageNumber advances only after a page is used, so a failed request retries the
                // same page.
                pageNumber += 1
                // Brings the list back if an earlier empty result had replaced it.
                statusLayoutManager?.showSuccessLayout()
            } else {
                // On failure both indicators stop and the message is shown if there is one. The
                // page number and the shown layout stay unchanged.
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore(true)
                it.msg?.let { msg -> ToastUtils.showShort(activity, msg) }
            }
        }
    }

    private fun deleteOrder() {
        viewModel.deleteOrder(Gson().toJson(RequestDeleteOrder(orderId))).observe(this) {
            if (it.isSuccess) {
                //删除完成刷新页面
                ToastUtils.showShort(activity, "删除订单成功")
                // Reloads from page 1 so the deleted order disappears from the list.
                smartRefreshLayout.autoRefresh()
            } else {
                it.msg?.let { msg -> ToastUtils.showShort(activity, msg) }
            }
        }
    }

    //点击删除弹出提示框
    private fun showDeleteDialog(name: String?) {
        QMUIDialog.MessageDialogBuilder(activity)
            .setTitle(name)
            .setMessage("确定要删除吗？")
            .addAction("取消") { dialog, index -> dialog?.dismiss() }
            .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                dialog?.dismiss()
                // Dismisses the dialog first, then deletes the order held in orderId.
                deleteOrder()
            }
            .show()
    }
}
