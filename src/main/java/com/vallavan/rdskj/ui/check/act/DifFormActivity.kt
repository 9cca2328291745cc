/*
 * Shows a paged list of difference records for one inventory cycle task, 30 rows per page, in a
 * RecyclerView wrapped by a status layout and a refresh/load-more layout. initView reads the task
 * id, seq and other extras from the launching intent. onResume resets to page 1 and calls
 * requestData, so the list reloads whenever the screen comes back to the front. The refresh and
 * load-more listeners set pageNo and call the same requestData. requestData sends a DifFormBean to
 * CheckViewModel.getDifForm and then replaces or appends the adapter's rows.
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
import com.vallavan.rdskj.ui.check.adapter.DifFormAdapter
import com.vallavan.rdskj.ui.check.entity.DifFormBean
import com.vallavan.rdskj.ui.check.entity.DifFormElement
import com.vallavan.rdskj.ui.check.viewmodel.CheckViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_dif_form.*

/**
 * 差异表单
 */
class DifFormActivity : NewBaseActivity<CheckViewModel>(),
    OnStatusChildClickListener{


    // Created in initData and null before that, hence the safe calls in requestData.
    private var statusLayoutManager: StatusLayoutManager? = null

    private var adapter = DifFormAdapter()

    var seq = -1
    // Shared by the listeners and requestData; totalPage is recomputed from each successful
    // response.
    var pageNo = 1
    var totalPage = 1
    var batchId = ""//批次Id
    var up_goods_real_seq = 0
    var inventoryCycleTaskId = 0

    override fun layoutId(): Int {
        return R.layout.activity_dif_form
    }

    override fun initView(savedInstanceState: Bundle?) {
        seq = intent.getIntExtra("seq", -1)
        up_goods_real_seq = intent.getIntExtra("up_goods_real_seq", 0)
        inventoryCycleTaskId = intent.getIntExtra("inventoryCycleTaskId", 0)
        // The !! throws if the launching intent has no batchId extra, so callers must supply it.
        batchId = intent.getStringExtra("batchId")!!
        addListener()
    }

    override fun onResume() {
        super.onResume()
        // Reset first so each return to this screen reloads from page 1 and replaces the rows
        // instead of appending.
        pageNo = 1
        requestData()
    }

    private fun addListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                requestData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; requestData steps it back if the
                // request fails.
                pageNo += 1
                requestData()

            }
        })
    }

    override fun initData() {
        // The helper gets rl_dif_form and this activity as the listener for its empty, error and
        // custom child views.
        statusLayoutManager =
            StatusLayoutHelper.getDefaultStatusManager(rl_dif_form, this@DifFormActivity, this)
        val layoutManager = LinearLayoutManager(this)
        rl_dif_form.layoutManager = layoutManager
        rl_dif_form.adapter = adapter
        headBackLL.setOnClickListener {
            finish()
        }

    }

    override fun onCustomerChildClick(view: View?) {

    }

    override fun onEmptyChildClick(view: View?) {

    }

    override fun onErrorChildClick(view: View?) {

    }


    private fun requestData() {
        viewModel.getDifForm(DifFormBean(inventoryCycleTaskId, pageNo, 30, seq)).observe(this, Observer {
            if (it.code == "SUCCESS") {
                // Ceiling division by the page size 30: a total of 61 gives (61 + 29) / 30 = 3
                // pages, and a total of 0 gives 0.
                totalPage = (it.data.total + 30 - 1) / 30
                var data: List<DifFormElement>? = it.data.element
                if (it.data != null) {
                    tv_count.text = it.data.total.toString()
                }
                // Page 1 replaces the adapter's rows; any later page appends to them.
                when (pageNo) {
                    1 -> {
                        // An empty first page shows the empty layout and returns before
                        // finishLoadMore and showSuccessLayout below.
                        if (data.isNullOrEmpty()) {
                            statusLayoutManager?.showEmptyLayout()
                            smartRefreshLayout.finishRefreshWithNoMoreData()
                            return@Observer
                        }
                        smartRefreshLayout.finishRefresh()
                        adapter?.setNewData(data)
                    }
                    else -> {
                        // Asking past the last page, e.g. pageNo 4 with totalPage 3, marks
                        // load-more as finished and leaves the rows unchanged.
                        if (pageNo > totalPage) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData()
                            return@Observer
                        }
                        if (data != null) {
                            adapter?.addData(data)
                        }
                    }
                }
                // Reached after a filled first page or an appended page, and it reports a
                // successful load to the refresh layout.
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
}
