/*
 * Shows a list loaded from AdminTaskViewModel.getAdminNotifactionDetail for the task id found in
 * the host activity's intent, filtered with state "1", inside a SmartRefreshLayout that only pulls
 * to refresh. initView wires up the RecyclerView, the status layout and the listeners, then calls
 * autoRefresh, whose onRefresh callback runs loadData; refreshData and the retry from the error
 * layout go through that same path. Each response stops the refresh spinner and switches the
 * status layout to empty, content or error. On success it also posts a CountEntity tagged 1 on the
 * default EventBus, carrying the total number of userInfo entries across all rows.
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
import org.greenrobot.eventbus.EventBus

/**
 * Description:
 *已读詳情
 */
class AdminNotifactionReadFragment : NewBaseFragment<AdminTaskViewModel>(),
    OnStatusChildClickListener {

    /**
     * Created along with the fragment, so it keeps its rows across refreshes until setNewData
     * replaces them.
     */
    private var adapter: AdminNotifactionAdapter = AdminNotifactionAdapter()
    /**
     * Null until initView runs; the ?. calls make status changes do nothing before then.
     */
    private var statusLayoutManager: StatusLayoutManager? =
        null

    var taskMasterId: String = ""

    companion object {
        fun getInstance():
                AdminNotifactionReadFragment {
            return AdminNotifactionReadFragment()
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_admin_task_and_notifaction
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The !! throws if the extra is missing, so the host activity must put "taskMasterId" in
        // its intent before this view is built.
        taskMasterId = requireActivity().intent.getStringExtra("taskMasterId")!!

        // Wraps the RecyclerView so empty, error and content views can be swapped in; passing this
        // sends retry clicks to onErrorChildClick.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            view?.findViewById(R.id.recyclerview), requireActivity(), this
        )


        view?.findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.recyclerview)?.adapter = adapter
        adapter.fragment = this
        setListener()
        // autoRefresh fires onRefresh, so the first load takes the same path as a manual pull.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
        
    }

    private fun setListener() {
        // Load-more is switched off, so the whole list comes from one request.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            ?.setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadData()
                }
            })
            // Flips the row's isExpand flag and redraws only that row; only the last row also
            // scrolls, e.g. with 5 rows tapping position 4 scrolls and tapping 3 does not.
            adapter.setOnItemClickListener { _, _, position ->
                  adapter.data.get(position).isExpand = !adapter.data.get(position).isExpand
                  adapter.notifyItemChanged(position)
                if (position == adapter.itemCount - 1) {
                    view?.findViewById<RecyclerView>(R.id.recyclerview)?.smoothScrollToPosition(position)
                }
            }
    }

    /**
     * 外界可以刷新
     */
    fun refreshData() {
        // Goes through autoRefresh rather than calling loadData directly, so the indicator shows
        // and the listener does the fetch.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    /**
     * 加載數據
     */
    fun loadData() {
        //構建參
        val adminNotifactionDetailBean =
            AdminNotifactionDetailBean(
                taskMasterId = taskMasterId, state = "1"
            )

        // Each load builds a new view model and LiveData and observes it with this fragment as
        // lifecycle owner.
        val baseEntityLiveData =
            AdminTaskViewModel().getAdminNotifactionDetail(adminNotifactionDetailBean)

        baseEntityLiveData.observe(this) {
            // Called before the code check, so the spinner stops on failure too.
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()

            if (it.code == "SUCCESS") {

                // Null data and an empty list are both treated as empty and post a count of 0.
                if (it.data.isNullOrEmpty()) {
                    statusLayoutManager?.showEmptyLayout()
                    EventBus.getDefault().post(CountEntity(1, 0))
                } else {
                    statusLayoutManager?.showSuccessLayout()
                    adapter.setNewData(it.data)

                    // Counts userInfo entries over all rows: two rows holding 3 and 2 users give
                    // 5.
                    var count = 0
                    it.data?.forEach {
                        it.userInfo.forEach {
                            count++
                        }
                    }

                    // The first argument 1 tags this count; AdminTaskOneFragment posts 0 for its
                    // own list.
                    EventBus.getDefault().post(CountEntity(1, count))

                }
            } else {
                // Any code other than "SUCCESS" shows the error layout and posts no count, and the
                // adapter keeps its earlier rows.
                statusLayoutManager?.showErrorLayout()
            }
        }

    }


    override fun onErrorChildClick(view: View?) {
        // Retry from the error layout reruns the normal refresh flow.
        this.view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.autoRefresh()
    }

    override fun onCustomerChildClick(view: View?) {

    }

    override fun onEmptyChildClick(view: View?) {

    }


}
