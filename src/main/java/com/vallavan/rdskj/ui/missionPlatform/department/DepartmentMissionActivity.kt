/*
 * Shows the task flows of one task, split across three tabs by state, using data fetched through
 * DepartmentViewModel. initView reads taskId and state from the intent, highlights the matching
 * tab and wires the tabs to the refresh layout. A tab click changes state and starts a refresh,
 * and the refresh resets the page and calls getList. onResume also calls getList, so the list
 * reloads each time the screen comes back. getList fills the tab counts, the adapter rows and the
 * empty or success status view from the first entry of the response.
 */
package com.vallavan.rdskj.ui.missionPlatform.department

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.utils.setRoundRectBg
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.missionPlatform.adapter.DepartmentExamineAdapter
import com.vallavan.rdskj.ui.missionPlatform.entity.TaskFlow
import com.vallavan.rdskj.ui.missionPlatform.viewmodel.DepartmentViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_department_mission.*

/**
 * 部门任务
 */
class DepartmentMissionActivity : NewBaseActivity<DepartmentViewModel>(),OnStatusChildClickListener {
    // Wraps recyclerView with empty and success views. It is null until initView runs, which is
    // why getList calls it with ?.
    private var statusLayoutManager: StatusLayoutManager? = null;
    private val examineAdapter = DepartmentExamineAdapter()
    // Set back to 1 on each refresh and sent as the "pageNo" string.
    var pageNumber: Int = 1
    var pageSize: String = "10"
    var taskId: String = ""
    // "1", "2" and "3" match the 待提交, 待审核 and 已审核 tabs. It is sent as the "state" parameter and
    // copied into examineAdapter.state on every change.
    var state= "1"
    override fun layoutId(): Int {
        return R.layout.activity_department_mission
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("任务列表")
        // Each extra replaces its default only when present. Without extras, taskId stays empty
        // and state stays "1".
        intent?.getStringExtra("taskId")?.let {
            taskId = it
        }
        intent?.getStringExtra("state")?.let {
            state = it
        }
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerView,this,this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = examineAdapter
        llTopTab.setRoundRectBg(radius = 20)
        // Any value other than "1", "2" or "3" leaves all three tabs in the plain style.
        when (state) {
            "1" -> {
                tvToBeSubmit.setRoundRectBg(Color.parseColor("#2DB67E"), textColor = Color.WHITE)
                tvToBeExamine.setRoundRectBg()
                tvHasExamined.setRoundRectBg()
            }
            "2" -> {
                tvToBeSubmit.setRoundRectBg()
                tvToBeExamine.setRoundRectBg(Color.parseColor("#2DB67E"), textColor = Color.WHITE)
                tvHasExamined.setRoundRectBg()
            }
            "3" -> {
                tvToBeSubmit.setRoundRectBg()
                tvToBeExamine.setRoundRectBg()
                tvHasExamined.setRoundRectBg(Color.parseColor("#2DB67E"), textColor = Color.WHITE)
            }
        }
        examineAdapter.state = state
        tvToBeSubmit.setOnClickListener {
            // Taps are ignored while a refresh is running, so state cannot change under a pending
            // request. For example, tapping 待审核 mid-refresh does nothing.
            if (smartRefreshLayout.state!= RefreshState.None) {
                return@setOnClickListener
            }
            tvToBeSubmit.setRoundRectBg(Color.parseColor("#2DB67E"), textColor = Color.WHITE)
            tvToBeExamine.setRoundRectBg()
            tvHasExamined.setRoundRectBg()
            state = "1"
            examineAdapter.state = state
            // autoRefresh calls onRefresh, which reloads page 1 with the new state.
            smartRefreshLayout.autoRefresh()
        }
        tvToBeExamine.setOnClickListener {
            if (smartRefreshLayout.state!= RefreshState.None) {
                return@setOnClickListener
            }
            tvToBeSubmit.setRoundRectBg()
            tvToBeExamine.setRoundRectBg(Color.parseColor("#2DB67E"), textColor = Color.WHITE)
            tvHasExamined.setRoundRectBg()
            state = "2"
            examineAdapter.state = state
            smartRefreshLayout.autoRefresh()
        }
        tvHasExamined.setOnClickListener {
            if (smartRefreshLayout.state!= RefreshState.None) {
                return@setOnClickListener
            }
            tvToBeSubmit.setRoundRectBg()
            tvToBeExamine.setRoundRectBg()
            tvHasExamined.setRoundRectBg(Color.parseColor("#2DB67E"), textColor = Color.WHITE)
            state = "3"
            examineAdapter.state = state
            smartRefreshLayout.autoRefresh()
        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNumber = 1
                getList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList()
            }

        })
        // Rows open the examine screen only outside the 待提交 tab and only when the item's state is
        // not "4". For example, tab "2" with an item in state "4" does nothing.
        examineAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as TaskFlow
            if (state != "1" && data.state != "4")
                LaunchConfig.startDepartmentExamineActivity(this, data.id, examineAdapter.state)
        }
        // With load-more disabled, the layout only ever calls onRefresh.
        smartRefreshLayout.setEnableLoadMore(false)
    }

    override fun initData() {

    }

    // Runs on the first display after initView and again on every return, such as after the
    // examine screen closes.
    override fun onResume() {
        super.onResume()
        getList()
        smartRefreshLayout.resetNoMoreData()
    }

    fun getList() {
        // All four parameters are sent as strings, and the page size stays fixed at "10".
        viewModel.getDepartmentListNext(
            mapOf(
                "taskId" to taskId,
                "state" to state,
                "pageNo" to pageNumber.toString(),
                "pageSize" to pageSize
            )
        ).observe(this) { result ->
            smartRefreshLayout.finishRefresh()

            if (result.isSuccess) {
                // Only the first entry of taskDetailsList is read. It carries the three tab counts
                // and the rows, and an empty list shows the empty layout.
                result.data.taskDetailsList.firstOrNull()?.let { data ->
                    tvToBeSubmit.text = "待提交（${data.toBeSubmitted}）"
                    tvToBeExamine.text = "待审核（${data.toBeReviewed}）"
                    tvHasExamined.text = "已审核（${data.reviewed}）"
                    val listTaskFlow = data.listTaskFlow
                    if (listTaskFlow.isNullOrEmpty()) {
                        statusLayoutManager?.showEmptyLayout()
                    } else {
                        // setNewData replaces all rows instead of appending them.
                        examineAdapter.setNewData(listTaskFlow)
                        statusLayoutManager?.showSuccessLayout()
                    }
                } ?: statusLayoutManager?.showEmptyLayout()
            } else {
                smartRefreshLayout.finishLoadMore(true)
                // The error message is shown only when the result includes one.
                result.msg?.let {
                    ToastUtils.showShort(this, it)
                }
            }
        }
    }

    // Clicks inside the status views are accepted but do nothing.
    override fun onCustomerChildClick(view: View?) {

    }

    override fun onEmptyChildClick(view: View?) {

    }

    override fun onErrorChildClick(view: View?) {

    }

}
