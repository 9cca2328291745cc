/*
 * Shows the inventory-check results for one inventory cycle task as a paged list of DifFormElement
 * rows, 30 per page. initView attaches the refresh and load-more listeners. initData reads the
 * task id and seq from the intent, wires up the RecyclerView and the status layout, and makes the
 * first request. After that, only pull-to-refresh and load-more call requestData again. Each
 * request sends a DifFormBean to CheckViewModel.stockDifCount, and the response replaces the rows
 * on page 1 or appends them on later pages.
 */
package com.vallavan.rdskj.ui.check.act

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.check.adapter.StockAdapter
import com.vallavan.rdskj.ui.check.entity.DifFormBean
import com.vallavan.rdskj.ui.check.entity.DifFormElement
import com.vallavan.rdskj.ui.check.viewmodel.CheckViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_stock.*

/**
 * 盘点情况
 */
class StockActivity :
    NewBaseActivity<CheckViewModel>(), OnStatusChildClickListener {
    private var statusLayoutManager: StatusLayoutManager? = null

    private var adapter = StockAdapter()

    var seq = 0
    // Falls back to -1 when the intent carries no task id; it is sent unchanged in every request.
    private var inventoryCycleTaskId: Int = -1
    // The page the current request asks for; totalPage limits load-more and is recomputed after
    // each success.
    var pageNo = 1
    var totalPage = 1

    override fun layoutId(): Int {
        return R.layout.activity_stock
    }

    override fun initView(savedInstanceState: Bundle?) {
        addListener()
    }

    override fun initData() {
        // Read here, before requestData, because the request body is built from these values.
        seq = intent.getIntExtra("seq", 0)
        inventoryCycleTaskId = intent.getIntExtra("inventoryCycleTaskId", -1)
        statusLayoutManager =
            StatusLayoutHelper.getDefaultStatusManager(rl_stock, this@StockActivity, this)
        val layoutManager = LinearLayoutManager(this)
        rl_stock.layoutManager = layoutManager
        rl_stock.adapter = adapter
        headBackLL.setOnClickListener {
            finish()
        }
        // The only request this class makes without a user gesture; the refresh and load-more
        // listeners are the other callers.
        requestData()

    }

    override fun onCustomerChildClick(view: View?) {

    }

    override fun onEmptyChildClick(view: View?) {

    }

    override fun onErrorChildClick(view: View?) {
    }


    private fun requestData() {
        viewModel.stockDifCount(DifFormBean(inventoryCycleTaskId, pageNo, 30, seq))
            .observe(this, Observer {
                if (it.code == "SUCCESS") {
                    // Pages of 30, rounded up: a total of 30 gives 1 page, and a total of 31 gives
                    // (31 + 29) / 30 = 2.
                    totalPage = (it.data.total + 30 - 1) / 30
                    var data: List<DifFormElement>? = it.data.element
                    if (it.data != null) {
                        tv_count.text = it.data.total.toString()
                    }
                    when (pageNo) {
                        1 -> {
                            // With no rows on page 1, the empty layout is shown and the method
                            // returns before showSuccessLayout.
                            if (data.isNullOrEmpty()) {
                                statusLayoutManager?.showEmptyLayout()
                                smartRefreshLayout.finishRefreshWithNoMoreData()
                                return@Observer
                            }
                            smartRefreshLayout.finishRefresh()
                            adapter?.setNewData(data)

                        }
                        else -> {
                            // Past the last page, e.g. pageNo 2 with totalPage 1, load-more is
                            // marked finished and nothing is appended.
                            if (pageNo > totalPage) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData()
                                return@Observer
                            }
                            if (data != null) {
                                adapter?.addData(data)
                            }
                        }
                    }
                    // Both branches that fall through end here, so the success layout replaces any
                    // empty or error view left by an earlier request.
                    smartRefreshLayout.finishLoadMore(true)
                    statusLayoutManager?.showSuccessLayout()
                } else {
                    smartRefreshLayout.finishRefresh()
                    smartRefreshLayout.finishLoadMore(true)
                    //加载更多失败：保留已加载的数据，页码退回
                    if (pageNo == 1) statusLayoutManager?.showErrorLayout() else pageNo--
                    it.errorMessage?.let { it1 -> ToastUtils.showShort(this, it1) }
                }
            })
    }

    private fun addListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restarting at page 1 makes the response replace the adapter data.
                pageNo = 1
                requestData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request; a failed response steps it back.
                pageNo += 1
                requestData()
            }
        })
    }


}
