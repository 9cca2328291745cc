/*
 * Lists the tasks for the task master id from the hosting activity intent that the by-state
 * request returns for state "3" and feedbackType "1". Setup follows the same path as OneFragment:
 * a status layout around the RecyclerView, the refresh listener installed before autoRefresh so
 * the first refresh runs loadData, and error taps or refreshData restarting it. Rows can be tapped
 * to expand or collapse. Each successful load posts a CountEntity with 2 as its first value and
 * the total number of details entries across all tasks.
 */
package com.vallavan.rdskj.ui.night_shop_close.fragment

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
import com.vallavan.rdskj.ui.new_admin_task.viewmodel.AdminTaskViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus

class TwoFragment :
    NewBaseFragment<AdminTaskViewModel>(),
    OnStatusChildClickListener {

    private var statusLayoutManager: StatusLayoutManager? = null

    var taskMasterId = ""

    private var adapter = AdminTaskAdapter()

    override fun layoutId(): Int {
        return R.layout.fragment_admin_task_and_notifaction
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Throws on a missing "taskMasterId" extra because of the !!; the value is sent with every
        // loadData request.
        taskMasterId = requireActivity().intent.getStringExtra("taskMasterId")!!

        statusLayoutManager =
            StatusLayoutHelper.getDefaultStatusManager(
                requireView().findViewById<View>(R.id.recyclerview),
                requireActivity(),
                this
            )

        requireView().findViewById<RecyclerView>(R.id.recyclerview).run {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@TwoFragment.adapter
        }
        adapter.fragment = this

        setListener()

        // Runs only after setListener has registered onRefresh, which is what calls loadData.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    private fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false) //不需要上拉加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

        })
        // Tapping a row flips its isExpand flag and redraws just that row through
        // notifyItemChanged.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].isExpand = !adapter.data[position].isExpand
            adapter.notifyItemChanged(position)
            // For the last row the list scrolls to it so content the expanded row adds below can
            // come into view; e.g. with 4 rows, only a tap at position 3 scrolls.
            if (position == adapter.itemCount - 1) {
                requireView().findViewById<RecyclerView>(R.id.recyclerview).smoothScrollToPosition(position)
            }
        }
    }


    override fun onEmptyChildClick(view: View) {

    }

    override fun onErrorChildClick(view: View) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    fun refreshData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun onCustomerChildClick(view: View) {

    }

    private fun loadData() {
         // A fresh AdminTaskViewModel is created per request and observed with this fragment as
         // lifecycle owner; finishRefresh runs first in the callback so the spinner stops whatever
         // the code.
         AdminTaskViewModel().getAdminWaitTaskListByState(AdminByStateBean(taskMasterId = taskMasterId, state = "3", feedbackType = "1")).observe(this){
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            if(it.code=="SUCCESS"){
                if(it.data.isNullOrEmpty()){
                    statusLayoutManager?.showEmptyLayout()
                    // An empty or null list still posts CountEntity(2, 0) so listeners get a zero
                    // count.
                    EventBus.getDefault().post(CountEntity(2,0))
                }else{
                    statusLayoutManager?.showSuccessLayout()
                    adapter.setNewData(it.data)
                    // Sums details entries over all tasks, e.g. tasks with 1, 0 and 4 details post
                    // CountEntity(2, 5).
                    var count=0
                    for (item in it.data) {
                        for (details in item.details) {
                            count++
                        }
                    }
                    EventBus.getDefault().post(CountEntity(2,count))
                }
            }else{
                // Any code other than "SUCCESS" shows the error view, leaves the old rows in the
                // adapter and posts no count.
                statusLayoutManager?.showErrorLayout()
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; the task id comes from the activity intent in initView.
         */
        fun getInstance(): TwoFragment {
            return TwoFragment()
        }
    }
}
