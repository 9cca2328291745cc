/*
 * Shows a pull-to-refresh list of tasks for the type "3" query, filtered by the current search
 * text, and opens a task's detail screen on tap. loadData is the single fetch path. It runs on
 * every resume, whenever the fragment is unhidden, on pull-down refresh, and on a SearchEvent
 * received while AppConfig.HOME_MAIN_INDEX is 2. Each fetch first posts a "refreshTaskCount"
 * LocalEvent, then feeds the result into the adapter and switches the status layout between
 * content, empty and error views. The titles field carries the search text into every later fetch.
 */
package com.vallavan.rdskj.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.AppConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.main.adapter.TwoAdapter
import com.vallavan.rdskj.ui.main.entity.MainDataBean
import com.vallavan.rdskj.ui.main.entity.SearchEvent
import com.vallavan.rdskj.ui.main.viewmodel.MainViewModel
import com.vallavan.rdskj.ui.new_shop_task.act.TaskDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  Tab 任务
 */
class ChildTwoFragment : NewBaseFragment<MainViewModel>(), OnStatusChildClickListener {

    private var statusLayoutManager: StatusLayoutManager?=null
    private val twoAdapter = TwoAdapter()

    /**
     * Kept after a search, so later refreshes and resumes keep filtering by the last search text.
     * It stays empty until the first handled SearchEvent.
     */
    var titles="" //搜索标题

    companion object {
        fun getInstance() = ChildTwoFragment()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_child_two
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //错误页面,无数据页面,加载页面
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            requireView().findViewById(R.id.recyclerView2),
            requireActivity(),
            this
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView2).layoutManager=LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView2).adapter = twoAdapter
        setListener()
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            loadData()
        }
    }

    private fun setListener() {
        // Load-more is switched off, so from this layout only pull-down refresh reaches loadData,
        // and onLoadMore has nothing to do.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadData()
                }
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }
            })

        // Reads the tapped row from the adapter's current data by position. It passes that row's
        // taskMasterId, taskType and state to TaskDetailActivity as extras.
        twoAdapter.setOnItemClickListener { adapter, view, i ->
            val state = twoAdapter.data[i].state
            requireActivity().startActivity(Intent(requireActivity(), TaskDetailActivity::class.java)
                .putExtra("taskMasterId",twoAdapter.data[i].taskMasterId)
                .putExtra("taskType",twoAdapter.data[i].taskType)
                .putExtra("state",state))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchEvent){
        // Search events are acted on only when AppConfig.HOME_MAIN_INDEX is 2. Otherwise the event
        // is ignored and titles keeps its previous value.
        if (AppConfig.HOME_MAIN_INDEX==2){
            titles = event.searchContent
            loadData()
        }
    }

    private fun loadData(){
        // Posted on every fetch, before the request, so subscribers to refreshTaskCount are
        // notified each time the list is reloaded.
        mEventBus.post(LocalEvent<Any>("refreshTaskCount"))
        viewModel.getDateList(MainDataBean(title = titles, type = "3")).observe(this, Observer {
            // The refresh spinner is stopped on every response, success or not, so a failed
            // pull-down does not leave it spinning.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            if (it.code == "SUCCESS") {
                // A SUCCESS response with null or empty data shows the empty view. Only non-empty
                // data replaces the adapter contents, and any other code shows the error view.
                if (it.data.isNullOrEmpty()) {
                    statusLayoutManager?.showEmptyLayout()
                } else {
                    twoAdapter.setNewData(it.data)
                    statusLayoutManager?.showSuccessLayout()
                }
            } else {
                statusLayoutManager!!.showErrorLayout()
            }
        })
    }


    override fun onEmptyChildClick(view: View?) {
    }

    override fun onErrorChildClick(view: View?) {
    }

    override fun onCustomerChildClick(view: View?) {
    }
}
