/*
 * Shows a pull-to-refresh list of today's and this week's tasks for the current user. Each refresh
 * runs getData, which asks TaskInfoViewModel for the task info and flattens the answer into typed
 * rows for TaskAdapter. Refreshes start once in initView and again on every resume. A header
 * button posts an event that asks for the drawer to open.
 */
package com.vallavan.rdskj.ui.task.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.task.adapter.TaskAdapter
import com.vallavan.rdskj.ui.task.entity.TaskInfoMultiItemEntity
import com.vallavan.rdskj.ui.task.entity.TaskInfoRequestEntity
import com.vallavan.rdskj.ui.task.viewmodel.TaskInfoViewModel
import kotlinx.android.synthetic.main.fragment_task.*

class TaskFragment : NewBaseFragment<TaskInfoViewModel>(), OnStatusChildClickListener {

    // Starts empty. On each successful load, getData replaces its whole content through
    // setNewData, so rows are never added on top of an earlier load.
    var taskAdapter: TaskAdapter = TaskAdapter(ArrayList())

    override fun onResume() {
        super.onResume()
        // Runs the refresh listener, and so getData, each time the fragment comes back to the
        // foreground.
        refresh.autoRefresh()
    }

    override fun onErrorChildClick(v: View?) {
    }

    override fun onCustomerChildClick(v: View?) {
    }

    override fun onEmptyChildClick(v: View?) {
    }

    override fun layoutId(): Int = R.layout.fragment_task

    // Set in initView with this fragment as its child-click listener. Because it is lateinit, it
    // must not be read before initView runs.
    private lateinit var statusLayoutManager:StatusLayoutManager

    override fun initView(savedInstanceState: Bundle?) {
        //初始化，状态管理。
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(refresh, requireActivity(),this)

        headBackLL.setOnClickListener{
            // The fragment opens nothing itself; whatever listens on the event bus for the
            // "openDrawer" key does that.
            mEventBus.post(LocalEvent<Any>("openDrawer"))
        }
        headTitleTv.text = "监察平台"
        refresh.setOnRefreshListener {
            getData()
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = taskAdapter
        refresh.autoRefresh() //第一次进入触发自动刷新
    }


    // Builds the request JSON from the stored user id. When userId is null, let yields null and
    // Gson serializes null instead of a request object.
    fun getData() {
        val userId = UserConfig.singleton?.userId()
        val toJson = Gson().toJson(userId?.let { TaskInfoRequestEntity(it) })

        // The view model hands back the same live event on every call, so this fragment's old
        // observers are removed first. Without that, each refresh would add one more observer and
        // the list would be rebuilt once per observer.
        viewModel.getMissionInfo(toJson).apply { removeObservers(this@TaskFragment) }.observe(this) {
            // Ends the refresh animation for both success and failure.
            refresh.finishRefresh()
            if (it.isSuccess) {

                // item types: 1 header, 2 today task, 3 week task, 4 no task
                val tasData = ArrayList<TaskInfoMultiItemEntity>()
                // Row order is fixed: today header, then today rows or one empty placeholder, then
                // week header, then week rows or one placeholder. For example, 2 today tasks and 0
                // week tasks give 5 rows.
                var levenTaskInfoEntity = TaskInfoMultiItemEntity(
                    TaskInfoMultiItemEntity.TYPE_TITLE,
                    "今日任务",
                    R.mipmap.ic_today_task
                )
                levenTaskInfoEntity.today = it.data.today
                tasData.add(levenTaskInfoEntity)

                // Inside this lambda, it is the task entry, not the result. An entry may be null,
                // which leaves every copied field null.
                it.data.listTodayTask.forEach {
                    levenTaskInfoEntity =
                        TaskInfoMultiItemEntity(TaskInfoMultiItemEntity.TYPE_TODAY_TASK)
                    levenTaskInfoEntity.shopName = it?.stationName
                    levenTaskInfoEntity.status = it?.superviseState
                    levenTaskInfoEntity.monitorPart = it?.grade
                    levenTaskInfoEntity.monitorInfo = it?.reservedField2
                    tasData.add(levenTaskInfoEntity)
                }

                // Keeps the section from showing a bare header by adding one placeholder row when
                // no tasks came back.
                if (it.data.listTodayTask.isEmpty()){
                    tasData.add(TaskInfoMultiItemEntity(TaskInfoMultiItemEntity.TYPE_EMPTY_TASK,
                       "",
                        R.mipmap.ic_week_task))
                }
                levenTaskInfoEntity = TaskInfoMultiItemEntity(
                    TaskInfoMultiItemEntity.TYPE_TITLE,
                    "本周任务",
                    R.mipmap.ic_week_task
                )
                levenTaskInfoEntity.weekStart = it.data.weekStart
                levenTaskInfoEntity.weekEnd = it.data.weekEnd
                tasData.add(levenTaskInfoEntity)

                it.data.listWeekTask.forEach {
                    levenTaskInfoEntity =
                        TaskInfoMultiItemEntity(TaskInfoMultiItemEntity.TYPE_WEEK_TASK)
                    levenTaskInfoEntity.shopName = it?.stationName
                    levenTaskInfoEntity.weekTask = it?.examineWeek
                    levenTaskInfoEntity.status = it?.superviseState
                    levenTaskInfoEntity.monitorPart = it?.grade
                    levenTaskInfoEntity.monitorInfo = it?.reservedField2
                    tasData.add(levenTaskInfoEntity)
                }
                if (it.data.listWeekTask.isEmpty()){
                    tasData.add(TaskInfoMultiItemEntity(TaskInfoMultiItemEntity.TYPE_EMPTY_TASK,
                        "",
                        R.mipmap.ic_week_task))
                }
                taskAdapter.setNewData(tasData)

            } else {
                // Shows the error message from the result, and the list keeps its earlier rows.
                ToastUtils.showShort(activity, it?.errorMsg)
            }

        }
    }

    companion object {
        /**
         * Returns a new fragment on each call, with no arguments set.
         */
        fun getInstance(): TaskFragment {
            return TaskFragment()
        }
    }


}
