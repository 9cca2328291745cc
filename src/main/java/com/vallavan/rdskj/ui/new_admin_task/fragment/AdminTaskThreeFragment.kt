/*
 * Shows the task list for state "3" of one task master in a pull-to-refresh RecyclerView and
 * reports how many detail entries the list holds over EventBus. initView reads taskMasterId from
 * the host activity, connects the status layout, adapter and refresh listener, then calls
 * autoRefresh. Every reload goes through onRefresh into loadData, whether it comes from a pull,
 * from refreshData or from the error view. loadData stops the spinner and switches the status
 * layout to empty, content or error based on the response. In the empty and content cases it also
 * posts a CountEntity whose first value is 2.
 */
package com.vallavan.rdskj.ui.new_admin_task.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.new_admin_task.adapter.AdminTaskAdapter
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminByStateBean
import com.vallavan.rdskj.ui.new_admin_task.entity.CountEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminWaitTaskData
import com.vallavan.rdskj.ui.new_admin_task.viewmodel.AdminTaskViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus

class AdminTaskThreeFragment : NewBaseFragment<AdminTaskViewModel>(), OnStatusChildClickListener {
    /**
     * Wraps the RecyclerView to swap between content, empty and error views; it is null until
     * initView runs, hence the safe calls in loadData.
     */
    private var statusLayoutManager: StatusLayoutManager? = null
    /**
     * Set from the activity intent in initView and sent with every list request, so the empty
     * default never reaches a request.
     */
    var taskMasterId = ""
    private var adapter: AdminTaskAdapter = AdminTaskAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The host activity must put a "taskMasterId" string extra in its intent, or the !! throws
        // here.
        taskMasterId = requireActivity().intent.getStringExtra("taskMasterId")!!
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            requireView().findViewById(R.id.recyclerview),
            requireActivity(),
            this
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        adapter.fragment = this
        // The refresh listener has to be registered before the autoRefresh below, because that
        // listener's onRefresh is what handles the refresh.
        setListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    private fun setListener() {
        // The list is fetched in one request, so load-more is turned off and onLoadMore is left
        // empty.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }
            })

        // A tap flips the row's isExpand flag and rebinds only that row; if it is the last row,
        // the list scrolls to it so the row stays in view.
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.data[position] as AdminWaitTaskData).isExpand = !(adapter.data[position] as AdminWaitTaskData).isExpand
            adapter.notifyItemChanged(position)
            if (position == adapter.itemCount - 1) {
                requireView().findViewById<RecyclerView>(R.id.recyclerview)
                    .smoothScrollToPosition(position)
            }
        }
    }

    /**
     * Lets other code reload the list; going through autoRefresh shows the spinner and reaches
     * loadData through onRefresh.
     */
    fun refreshData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    private fun loadData() {
        // Requests tasks with state "3" and feedbackType "0"; a new AdminTaskViewModel is built
        // for each call.
        AdminTaskViewModel().getAdminWaitTaskListByState(AdminByStateBean(taskMasterId = taskMasterId, state = "3", feedbackType = "0"))
            .observe(this) {
                // The spinner is stopped before any branch, so it ends on success, empty and error
                // alike.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                if (it.code == "SUCCESS") {
                    // A null or empty list shows the empty view and posts a count of 0.
                    if (it.data.isNullOrEmpty()) {
                        statusLayoutManager?.showEmptyLayout()
                        EventBus.getDefault().post(CountEntity(2, 0))
                    } else {
                        statusLayoutManager?.showSuccessLayout()
                        adapter.setNewData(it.data!!)
                        // Counts the details of every task, not the tasks themselves: two tasks
                        // with 3 and 1 details give 4.
                        var count = 0
                        it.data!!.forEach { it1 ->
                            it1.details.forEach {
                                count++
                            }
                        }
                        EventBus.getDefault().post(CountEntity(2, count))
                    }
                } else {
                    // Any code other than "SUCCESS" shows the error view; no CountEntity is posted
                    // and the adapter keeps its old rows.
                    statusLayoutManager?.showErrorLayout()
                }
            }
    }

    override fun layoutId(): Int = R.layout.fragment_admin_task_and_notifaction

    companion object {
        fun getInstance() = AdminTaskThreeFragment()
    }

    /**
     * A tap inside the error view retries through the same autoRefresh path.
     */
    override fun onErrorChildClick(view: View) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun onEmptyChildClick(view: View) {

    }

    override fun onCustomerChildClick(view: View) {

    }
}
