/*
 * Shows a pull-to-refresh list of admin task notification details for the task id passed in the
 * host activity's intent. Every load goes through the SmartRefreshLayout's refresh callback, which
 * calls loadData. loadData fills the adapter and switches the status layout between content, empty
 * and error. Each successful load also posts a CountEntity on EventBus so other subscribers can
 * show the counts.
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
import com.vallavan.rdskj.ui.new_admin_task.adapter.AdminNotifactionAdapter
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminNotifactionDetailBean
import com.vallavan.rdskj.ui.new_admin_task.entity.CountEntity
import com.vallavan.rdskj.ui.new_admin_task.viewmodel.AdminTaskViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_admin_task_and_notifaction.*
import org.greenrobot.eventbus.EventBus

class AdminNotifactionAllFragment : NewBaseFragment<AdminTaskViewModel>(),
    OnStatusChildClickListener {

    private var statusLayoutManager: StatusLayoutManager? = null
    /**
     * Read from the intent in initView and sent with every request, so it must be set before the
     * first refresh.
     */
    var taskMasterId: String = ""
    private var adapter = AdminNotifactionAdapter()

    companion object {
        fun getInstance(): AdminNotifactionAllFragment {
            return AdminNotifactionAllFragment()
        }
    }

    /**
     * 初始化view
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The !! throws if the launching intent has no "taskMasterId" string extra.
        taskMasterId = requireActivity().intent.getStringExtra("taskMasterId")!!

        // Wraps the recycler view with empty and error layouts, and sends their clicks to this
        // fragment's OnStatusChildClickListener methods.
        statusLayoutManager =
            StatusLayoutHelper.getDefaultStatusManager(recyclerview, requireActivity(), this)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // Gives the adapter a reference back to this fragment.
        adapter.fragment = this
        setListener()
        // Starts the first load by firing onRefresh, so setListener must run before this line.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    private fun setListener() {
        // Load more is turned off, so only refreshes reach loadData.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {

                loadData()
            }
        })
        // A tap flips the row's expanded state and redraws only that row.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].isExpand = !adapter.data[position].isExpand
            adapter.notifyItemChanged(position)
            // Scrolls when the last row is tapped so its content comes into view.
            if (position == adapter.itemCount - 1) {
                recyclerview.smoothScrollToPosition(position)
            }
        }
    }

    //刷新数据
    fun refreshData() {
        // Goes through the same refresh listener, so the spinner and the load stay in step.
        smartRefreshLayout.autoRefresh()
    }


    //    拉取新数据
    fun loadData() {
        // The result is observed with this fragment as lifecycle owner, and the request always
        // asks for state "-1".
        AdminTaskViewModel()
            .getAdminNotifactionDetail(
                AdminNotifactionDetailBean(
                    taskMasterId = taskMasterId,
                    state = "-1"
                )
            ).observe(this) {
                // Stops the spinner before the code is checked, so it ends on success, empty and
                // error alike.
                smartRefreshLayout.finishRefresh()

                //成功返回。并判断返回的数据
                if (it.code == "SUCCESS") {
                    //得到数据，判断是否为空
                    if (it.data == null || it.data.isEmpty()) {
                        statusLayoutManager?.showEmptyLayout()
                        // Posts zero counts so subscribers reset when the list is empty.
                        EventBus.getDefault().post(CountEntity(0, 0))
                        return@observe
                    }
                    //如果不为空显示响应的布局
                    statusLayoutManager?.showSuccessLayout()
                    //设置数据
                    adapter.setNewData(it.data)

                    // response is never changed here and is always posted as 0.
                    var response = 0
                    var sendNumber = 0

                    // sendNumber counts userInfo entries across all items: two notices with 3 and
                    // 2 recipients give CountEntity(0, 5).
                    it.data.forEach { it1 ->
                        it1.userInfo.forEach {
                            sendNumber++
                        }
                    }
                    EventBus.getDefault().post(CountEntity(response, sendNumber))
                } else {
                    // No event is posted on failure, so subscribers keep their last counts.
                    statusLayoutManager?.showErrorLayout()
                    //加载错误
                }
            }
    }


    override fun layoutId(): Int {
        return R.layout.fragment_admin_task_and_notifaction
    }

    override fun onEmptyChildClick(view: View?) {

    }

    override fun onErrorChildClick(view: View?) {
        // The retry goes through the refresh listener and calls loadData again.
        smartRefreshLayout.autoRefresh()
    }

    override fun onCustomerChildClick(view: View?) {

    }
}
