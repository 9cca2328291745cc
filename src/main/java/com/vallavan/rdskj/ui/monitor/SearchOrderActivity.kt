/*
 * Searches monitoring orders by a typed keyword and pages through the results. Each edit of
 * tvAllshop resets to page 1 and calls getList, which posts a JSON request through
 * MonitorViewModel and observes the returned LiveData. Pull-to-refresh also resets to page 1,
 * while load-more reuses the current pageNumber. pageNumber moves forward only after a page is
 * accepted, so it names the next page to fetch. Tapping an order opens one of two screens
 * depending on its state; the delete icon records deleteOrderId, asks for confirmation, then
 * deletes and auto-refreshes.
 */
package com.vallavan.rdskj.ui.monitor

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.monitor.adapter.MonitorOrderAdapter
import com.vallavan.rdskj.ui.monitor.entity.MonitorOrder
import com.vallavan.rdskj.ui.monitor.entity.RequestDeleteOrder
import com.vallavan.rdskj.ui.monitor.entity.RequsetMonitorEntity
import com.vallavan.rdskj.ui.monitor.viewmodel.MonitorViewModel
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * @desp :订单搜索页面
 */
class SearchOrderActivity : NewBaseActivity<MonitorViewModel>(), OnStatusChildClickListener {
    /**
     * Wraps the RecyclerView to switch between the empty and success layouts; it is null until
     * initView runs, hence the safe calls.
     */
    private var statusLayoutManager: StatusLayoutManager? = null
    private var adapter = MonitorOrderAdapter()

    //页码
    var pageNumber = 1

    //页面条目数
    var pageSize = "10"

    //店铺搜索输入关键词
    var orderId = ""

    //订单所属店铺
    var stationName = ""

    //要删除的订单
    var deleteOrderId = ""

    override fun layoutId(): Int {
        return R.layout.activity_search_order
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.headTitleTv).text = "监察平台"
        // This activity is passed as the child-click listener, but all three of its callbacks are
        // empty.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            findViewById<RecyclerView>(R.id.recyclerView),
            this,
            this
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                // Requests the page in pageNumber, which the last successful response already
                // advanced.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting first makes getList replace the adapter data instead of appending
                    // to it.
                    pageNumber = 1
                    getList()
                }
            })
        // Orders with state "40" or "20" open AddTaskNextActivity with only orderId. All others
        // open AddTaskActivity with the station details and a true flag.
        adapter.setOnItemClickListener { adapter, view, position ->
            val orderItem = adapter.data[position] as MonitorOrder
            if (orderItem.state == "40" || orderItem.state == "20") {
                LaunchConfig.startAddTaskNextActivity(this, orderItem.orderId)
            } else {
                LaunchConfig.startAddTaskActivity(
                    this,
                    orderItem.orderId,
                    orderItem.stationId,
                    orderItem.stationName,
                    orderItem.participant, true
                )
            }
        }
        //删除操作
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // The delete icon id comes from the adapter library's R class, not this app's.
                com.lbyang.android.R.id.iv_delete -> {
                    // Stored in a field because deleteOrder runs later, from the dialog action,
                    // and reads it there.
                    deleteOrderId = (adapter.data[position] as MonitorOrder).orderId
                    showDeleteDialog((adapter.data[position] as MonitorOrder?)?.stationName)
                }


            }
        }

        findViewById<EditText>(R.id.tvAllshop).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The keyword is sent as the orderId argument of RequsetMonitorEntity. Every
                // keystroke fires a fresh first-page request.
                orderId = p0.toString()
                pageNumber = 1
                getList()
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

    }

    override fun initData() {
    }


    override fun onCustomerChildClick(view: View?) {

    }

    override fun onEmptyChildClick(view: View?) {

    }

    override fun onErrorChildClick(view: View?) {

    }

    fun getList() {
        // If there is no user id, the entity is null and Gson serializes it as the string "null".
        val requestMonitorEntity = UserConfig.singleton?.userId()?.let {
            RequsetMonitorEntity(
                it,
                pageNumber.toString(),
                pageSize,
                "",
                orderId,
                "",
                ""
            )
        }
        viewModel.monitorList(Gson().toJson(requestMonitorEntity))
            .observe(this, Observer {
                if (it.isSuccess) {
                    val orderList = it.data.orderList
                    // Page 1 replaces the list; later pages append to it.
                    if (pageNumber == 1) {
                        //空数据判断
                        if (orderList == null || orderList.isEmpty()) {
                            // An empty first page shows the empty layout and stops load-more. It
                            // returns before the increment, so pageNumber stays 1.
                            statusLayoutManager?.showEmptyLayout()
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefreshWithNoMoreData()
                            return@Observer
                        }
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                        adapter.setNewData(orderList)
                    } else {
                        //没有更多数据了操作
                        if (pageNumber > it.data.totalPage) {
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                            return@Observer
                        } else {
                            orderList?.let {
                                adapter.addData(it)
                            }
                        }
                    }
                    // The refresh and load-more success paths both reach this point; the increment
                    // below advances only on success.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(true)
                    pageNumber += 1
                    statusLayoutManager?.showSuccessLayout()

                } else {
                    // On failure, both indicators stop and pageNumber is unchanged, so the next
                    // attempt asks for the same page.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(true)
                    it.msg?.let { it1 -> ToastUtils.showShort(this, it1) }
                }
            })
    }

    private fun deleteOrder() {
        // Uses the id from the most recent delete-icon tap.
        viewModel.deleteOrder(Gson().toJson(RequestDeleteOrder(deleteOrderId)))
            .observe(this, Observer {
                if (it.isSuccess) {
                    //删除完成刷新页面
                    ToastUtils.showShort(this, "删除订单成功")
                    // autoRefresh triggers onRefresh, which resets to page 1 and reloads the list
                    // without the deleted order.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()

                } else {
                    it.msg?.let { it1 -> ToastUtils.showShort(this, it1) }
                }
            })
    }

    //点击删除弹出提示框
    private fun showDeleteDialog(name: String?) {
        // The dialog title is the station name, which may be null. Only the negative-styled delete
        // action calls deleteOrder; cancel just dismisses.
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle(name)
            .setMessage("确定要删除吗？")
            .addAction(
                "取消"
            ) { dialog, index -> dialog?.dismiss() }
            .addAction(
                0,
                "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE
            ) { dialog, index ->
                dialog?.dismiss()
                //执行删除操作
                deleteOrder()

            }
            .show()

    }

}
