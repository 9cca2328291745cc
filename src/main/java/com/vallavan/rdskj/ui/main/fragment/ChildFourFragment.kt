/*
 * Lists tasks from MainViewModel.getDateList with type "1" and the current search text, with
 * pull-down refresh and an empty/error/content status layout. Loading runs on each resume, each
 * time the fragment is shown again, on pull-down, and on a SearchEvent while
 * AppConfig.HOME_MAIN_INDEX is 4. Each load first posts a "refreshTaskCount" LocalEvent. initView
 * builds the status manager and attaches the adapter before any of these paths use them. A row tap
 * opens NightCloseShowActivity or TaskDetailActivity, depending on the row's feedbackType.
 */
package com.vallavan.rdskj.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.AppConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.main.adapter.FourAdapter
import com.vallavan.rdskj.ui.main.entity.MainDataBean
import com.vallavan.rdskj.ui.main.entity.SearchEvent
import com.vallavan.rdskj.ui.main.viewmodel.MainViewModel
import com.vallavan.rdskj.ui.new_shop_task.act.NightCloseShowActivity
import com.vallavan.rdskj.ui.new_shop_task.act.TaskDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_child_four.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChildFourFragment : NewBaseFragment<MainViewModel>(), OnStatusChildClickListener {
    /**
     * Null until initView; the response observer uses it to pick the empty, error or content view.
     */
    private var statusLayoutManager: StatusLayoutManager? = null
    /**
     * Single adapter whose data list backs both the display and position lookups in the click
     * handler.
     */
    private val fourAdapter= FourAdapter()
    /**
     * Title filter for requests. It is empty at first and replaced only by a SearchEvent received
     * while this tab is selected, then reused by every later load.
     */
    var titles = ""


    companion object {
        fun getInstance(): ChildFourFragment {
            return ChildFourFragment()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Puts the status layouts over recyclerView and registers this fragment for clicks on
        // their child views.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerView,requireActivity(),this)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter=fourAdapter
        setListener()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_child_four
    }


    override fun onResume() {
        super.onResume()
        // Every resume refetches, so changes made in an opened task screen show up on return.
        loadData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onResume is not called for hide/show switches, so an unhide reloads on its own.
        if (!hidden) {
            loadData()
        }
    }

    private fun setListener() {
        // Pagination is off because a single request returns the full list; onLoadMore is left
        // empty.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }
        })
        fourAdapter.setOnItemClickListener { adapter, view, position ->
            val state = fourAdapter.data[position].state
            // feedbackType "1" goes to NightCloseShowActivity with only taskId. Every other value,
            // null too, goes to TaskDetailActivity with taskMasterId, taskType and state.
            if (fourAdapter.data[position].feedbackType == "1") {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        NightCloseShowActivity::class.java
                    ).putExtra(
                        "taskId",
                        fourAdapter.data[position].taskId
                    )
                )
            } else {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        TaskDetailActivity::class.java
                    ).putExtra(
                        "taskMasterId",
                        fourAdapter.data[position].taskMasterId
                    ).putExtra(
                        "taskType",
                        fourAdapter.data[position].taskType
                    ).putExtra(
                        "state",
                        state
                    )
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchEvent) {
        // Ignores searches unless the home index is 4, so each tab keeps its own search text.
        if(AppConfig.HOME_MAIN_INDEX==4){
            titles=event.searchContent
            loadData()
        }
    }

    private fun loadData() {
        // Sent ahead of the fetch so listeners of "refreshTaskCount" can update counts along with
        // this list.
        mEventBus.post(LocalEvent<Any>("refreshTaskCount"))


        // Each call adds a lifecycle-bound observer on a new LiveData from getDateList. Type "1"
        // is what separates this request from ChildFiveFragment's "2".
        viewModel.getDateList(MainDataBean(
            type = "1",
            title = titles
        )).observe(this, Observer { entity ->
            smartRefreshLayout.finishRefresh()
            // The refresh animation is finished before this check, covering success, empty and
            // failure. A code other than "SUCCESS" shows the error layout.
            when (entity.code) {
                "SUCCESS" -> {
                    // A null or empty result shows the empty view and returns without calling
                    // setNewData, so old rows remain in the adapter.
                    if (entity.data.isNullOrEmpty()) {
                        statusLayoutManager?.showEmptyLayout()
                        return@Observer
                    }
                    statusLayoutManager?.showSuccessLayout()
                    fourAdapter.setNewData(entity.data)
                }
                else -> {
                    statusLayoutManager!!.showErrorLayout()
                }
            }
        })

    }

    /**
     * Status-view child clicks are ignored; reloading relies on pull-down, resume, unhide or
     * search.
     */
    override fun onCustomerChildClick(view: View) {
    }

    override fun onErrorChildClick(view: View) {
    }

    override fun onEmptyChildClick(view: View) {
    }


}
