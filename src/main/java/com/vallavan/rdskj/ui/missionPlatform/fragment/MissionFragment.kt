/*
 * Shows a paged list of tasks filtered by a state tab, loading pages from MissionViewModel into a
 * MissionAdapter inside a pull-to-refresh layout. The three tab views each set state and start a
 * refresh, whose listener resets pageNumber to 1 and calls getList, while load-more calls getList
 * with the current pageNumber. getList observes the response, replaces or appends adapter data,
 * advances pageNumber and switches the status layout between its empty and success views. The
 * first page is also reloaded when the fragment resumes and when a "closeSloveAc" local event
 * arrives.
 */
package com.vallavan.rdskj.ui.missionPlatform.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.utils.setRoundRectBg
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.missionPlatform.adapter.MissionAdapter
import com.vallavan.rdskj.ui.missionPlatform.entity.TaskDetails
import com.vallavan.rdskj.ui.missionPlatform.viewmodel.MissionViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_mission.*

class MissionFragment : NewBaseFragment<MissionViewModel>(), OnStatusChildClickListener {
    private var statusLayoutManager: StatusLayoutManager? = null
    override fun layoutId(): Int = R.layout.fragment_mission

    companion object {
        fun getInstance() = MissionFragment()
    }

    private var adapter: MissionAdapter? = MissionAdapter()

    // Next page to request. It advances only after a page is shown, so a failed or past-the-end
    // request leaves it unchanged and the next load asks for the same page again.
    var pageNumber = 1
    var pageSize = "10"
    var stationId = ""
    // Only "1", "2" and "3" are ever set here, by the three tabs.
    var state = "1" //（0：已提交，1：待提交，2：待审批 3，已完成）

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("任务平台")

        llTopTab.setRoundRectBg(radius = 20)

        tvToBeSubmit.setRoundRectBg(Color.parseColor("#2DB67E"), Color.WHITE)

        tvToBeSubmit.setOnClickListener {
            // Tab clicks are ignored while a refresh or load-more is running, so state cannot
            // change between a request and its response.
            if(smartRefreshLayout.state!=RefreshState.None)
                 return@setOnClickListener
            tvToBeSubmit.setRoundRectBg(Color.parseColor("#2DB67E"), Color.WHITE)
            tvToBeExamine.setRoundRectBg()
            tvHasExamined.setRoundRectBg()
            state = "1"
            // autoRefresh fires onRefresh, which resets pageNumber before the new tab's first page
            // is fetched.
            smartRefreshLayout.autoRefresh()
        }

        tvToBeExamine.setOnClickListener {
            if(smartRefreshLayout.state!=RefreshState.None)
                return@setOnClickListener
            tvToBeSubmit.setRoundRectBg()
            tvToBeExamine.setRoundRectBg(Color.parseColor("#2DB67E"), Color.WHITE)
            tvHasExamined.setRoundRectBg()
            state = "2"
            smartRefreshLayout.autoRefresh()
        }

        tvHasExamined.setOnClickListener {
            if(smartRefreshLayout.state!=RefreshState.None)
                return@setOnClickListener
            tvToBeSubmit.setRoundRectBg()
            tvToBeExamine.setRoundRectBg()
            tvHasExamined.setRoundRectBg(Color.parseColor("#2DB67E"), Color.WHITE)
            state = "3"
            smartRefreshLayout.autoRefresh()
        }



        adapter?.run {
            setOnItemClickListener { adapter, _, position ->
                val taskBean = adapter.data[position] as TaskDetails
                // Only tasks in state "0" or "1" open the detail screen, getting the task id and
                // state; clicks on other tasks do nothing.
                if (taskBean.state == "0" || taskBean.state == "1") {
                    activity?.let {
                        LaunchConfig.startMissionDetailedActivity(it, taskBean.id, taskBean.state)
                    }
                }
            }
        }


        // The status manager swaps the recyclerView for empty or success views, with this fragment
        // as the listener for clicks on those views.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerView, requireActivity(), this)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNumber = 1
                getList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        smartRefreshLayout.autoRefresh()
        // Clears an earlier end-of-list mark so load-more works again after returning to this
        // screen.
        smartRefreshLayout.resetNoMoreData()
    }


    fun getList() {
        // officeId is joined with "" to make it a String; in Kotlin a null account or officeId
        // gives the text "null".
        viewModel.getMissionList(mapOf("officeId" to (UserConfig.singleton?.accountBean?.officeId + ""), "pageNo" to pageNumber.toString(), "pageSize" to pageSize, "state" to state))
                .observe(this) { bean ->
                    smartRefreshLayout.finishRefresh()
                    // Ends either spinner on every response, since it is not tracked which one
                    // started the request.
                    smartRefreshLayout.finishLoadMore(true)
                    if (bean.isSuccess) {
                        val taskFlowList = bean.data.taskFlowList
                        // Example with totalPage 2: page 1 replaces the list and pageNumber
                        // becomes 2, page 2 is appended and it becomes 3, then a request for page
                        // 3 fails the check below and marks no more data.
                        if (pageNumber == 1) {
                            // An empty first page shows the empty view and turns off load-more,
                            // leaving pageNumber at 1.
                            if (taskFlowList == null || taskFlowList.isEmpty()) {
                                statusLayoutManager?.showEmptyLayout()
                                smartRefreshLayout.finishRefreshWithNoMoreData()
                                return@observe
                            }
                            adapter?.setNewData(taskFlowList)
                        } else {
                            if (pageNumber > bean.data.totalPage) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData()
                                return@observe
                            }
                            taskFlowList?.let {
                                adapter?.addData(it)
                            }
                        }
                        pageNumber += 1
                        statusLayoutManager?.showSuccessLayout()
                    } else {
                        // On failure only the error message is shown; the list and pageNumber stay
                        // as they were.
                        smartRefreshLayout.finishLoadMore(true)
                        bean.msg?.let {
                            ToastUtils.showShort(activity, it)
                        }
                    }
                }
    }

    override fun onCustomerChildClick(view: View?) {

    }

    override fun onEmptyChildClick(view: View?) {
    }

    override fun onErrorChildClick(view: View?) {
    }

    override fun onEvent(event: LocalEvent<Any>) {
        super.onEvent(event)
        // Reloads the first page directly with getList, without the refresh animation.
        if (event.status_type == "closeSloveAc") {
            pageNumber = 1
            getList()
        }
    }


}
