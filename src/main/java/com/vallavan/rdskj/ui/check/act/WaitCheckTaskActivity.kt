/*
 * Shows the pending items of one inventory check task in a pull-to-refresh list. initData reads
 * the task id, seq and batchId extras, wires the RecyclerView and a status layout, then loads;
 * each pull-down reloads through requestData. The result is reordered by flag, and the status
 * layout switches between content, empty and error views.
 */
package com.vallavan.rdskj.ui.check.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.check.adapter.WaitCheckTaskAdapter
import com.vallavan.rdskj.ui.check.entity.WaitCheckTaskData
import com.vallavan.rdskj.ui.check.entity.WaitCheckTaskBean
import com.vallavan.rdskj.ui.check.viewmodel.CheckViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class WaitCheckTaskActivity :
    NewBaseActivity<CheckViewModel>(),
    OnStatusChildClickListener {

    /**
     * Created in initData around the RecyclerView, so it stays null until then; it swaps the list
     * for the empty, error or content view.
     */
    private var statusLayoutManager: StatusLayoutManager? = null

    private val adapter: WaitCheckTaskAdapter by lazy { WaitCheckTaskAdapter() }

    /**
     * -1 means the intent had no task id, and requestData then sends nothing.
     */
    var inventoryCycleTaskId = -1

    /**
     * Read from the "seq" extra; sent with each request and passed on when a commodity list opens.
     */
    var waitseq = -1

    var batchId = ""

    override fun layoutId() = R.layout.activity_wait_check_task

    override fun initView(savedInstanceState: Bundle?) {
        // Requests carry no page, so load-more stays off and its callback is empty.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        addListener()
    }

    private fun addListener() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

        })
        // Returning true consumes the long press. Rows with flag 1 stop there; any other row opens
        // the commodity list for its commodity_code with batchId, false and both task ids.
        adapter.onItemLongClickListener = OnItemLongClickListener { _, _, position ->
            if(adapter.data[position].flag == 1){
                return@OnItemLongClickListener true
            }
            LaunchConfig.startCommodityListActivity(this,adapter.data[position].commodity_code,batchId,false,inventoryCycleTaskId,waitseq)
            true
        }
    }

    override fun initData() {

        inventoryCycleTaskId =  intent.getIntExtra("inventoryCycleTaskId",-1)
        waitseq =  intent.getIntExtra("seq",-1)
        // The !! throws if the intent has no batchId extra.
        batchId = intent.getStringExtra("batchId")!!

        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(findViewById<RecyclerView>(R.id.rl_wait_task), this, this)
        findViewById<RecyclerView>(R.id.rl_wait_task).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl_wait_task).adapter = adapter
        findViewById<LinearLayout>(R.id.headBackLL_check).setOnClickListener { finish() }
        requestData()

    }

    @SuppressLint("SetTextI18n")
    private fun requestData() {
        if (inventoryCycleTaskId != -1) {
            // Every branch below finishes refresh and load-more so the pull-down indicator stops.
            viewModel.waitCheckTask(WaitCheckTaskBean(inventoryCycleTaskId,waitseq,batchId)).observe(this) {
                if (it.code == "SUCCESS") {
                    if (it.data != null && !it.data.isNullOrEmpty()) {
                        // items with flag 0 are listed first, followed by those with flag 1
                        val list  = arrayListOf<WaitCheckTaskData>()
                        // Two passes keep the response order inside each group: flags [1, 0, 1, 0]
                        // for items A, B, C, D give B, D, A, C. Items with any other flag appear
                        // in neither pass.
                        it.data.forEach {data ->
                            if(data.flag == 0){
                                list.add(data)
                            }
                        }
                        it.data.forEach {data ->
                            if(data.flag == 1){
                                list.add(data)
                            }
                        }
                        adapter.setNewData(list)
                        // The count comes from the full response, so it also counts items whose
                        // flag is neither 0 nor 1.
                        findViewById<TextView>(R.id.tv_count).text = it.data!!.size.toString()
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                        statusLayoutManager?.showSuccessLayout()
                    } else {
                        // A SUCCESS code with null or empty data shows the empty view.
                        statusLayoutManager?.showEmptyLayout()
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    }
                } else {
                    // Any other code shows the error view and toasts the server's errorMessage.
                    statusLayoutManager?.showErrorLayout()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    ToastUtils.showShort(this, it.errorMessage)
                }

            }
        }


    }

    /**
     * Taps on the error, empty and custom status views do nothing.
     */
    override fun onErrorChildClick(v: View?) {
    }

    override fun onEmptyChildClick(v: View?) {
    }

    override fun onCustomerChildClick(v: View?) {
    }


}
