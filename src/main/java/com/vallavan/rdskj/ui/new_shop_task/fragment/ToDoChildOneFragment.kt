package com.vallavan.rdskj.ui.new_shop_task.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.new_shop_task.adapter.WaitTaskAdapter
import com.vallavan.rdskj.ui.new_shop_task.entity.WaitTaskElement
import com.vallavan.rdskj.ui.new_shop_task.entity.NotifactionBean
import com.vallavan.rdskj.ui.new_shop_task.entity.ToDoEvent
import com.vallavan.rdskj.ui.new_shop_task.viewmodel.ShopTaskViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ToDoChildOneFragment :  NewBaseFragment<ShopTaskViewModel>(),OnStatusChildClickListener {
    companion object {
        fun getInstance(): ToDoChildOneFragment {
            return ToDoChildOneFragment()
        }
    }

    override fun layoutId() = R.layout.fragment_todo_sys_chlid_one

    private var adapter: WaitTaskAdapter?=null
    private var statusLayoutManager: StatusLayoutManager? = null
    /**
     * One-based page index; a failed load rolls it back by one when it is above 1.
     */
    var pageNo=1
    /**
     * Filter sent with each request; -1 stands for all, and getTopRightText maps the other values
     * to labels.
     */
    var state=-1
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        loadData()
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            requireView().findViewById(R.id.recyclerView),
            this.requireActivity(),
            this@ToDoChildOneFragment
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(activity)
        setListener()
    }

    override fun onResume() {
        super.onResume()
        // Resetting here makes a return to the fragment reload from the first page rather than the
        // last one reached.
        pageNo = 1
        loadData()
    }

    private fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            ?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNo=1
                    loadData()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNo++
                    loadData()
                }

            })
    }

    private fun loadData() {
        // Removes any observers this fragment already holds on the returned LiveData before adding
        // this callback.
        viewModel.getWaitTaskList(NotifactionBean(state=state, pageNo=pageNo, pageSize=10))
            .apply { removeObservers(this@ToDoChildOneFragment) }.observe(
            this@ToDoChildOneFragment) {
                // Both refresh and load-more indicators are stopped on every response, whether it
                // succeeded or failed.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
                if (it.code=="SUCCESS"){
                    val tasks:Collection<WaitTaskElement>?=it.data?.element
                    // An empty first page shows the empty layout. An empty later page keeps the
                    // current list and marks the footer as having no more data.
                    if ((tasks.isNullOrEmpty())&&pageNo==1){
                        statusLayoutManager?.showEmptyLayout()
                        return@observe
                    }
                    statusLayoutManager?.showSuccessLayout()
                    if ((tasks.isNullOrEmpty())&&pageNo!=1){
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMoreWithNoMoreData()
                        return@observe
                    }
                    // The first non-empty result creates the adapter. After that, page 1 replaces
                    // its data and any later page, such as page 3, is appended.
                    if (adapter==null) {
                        adapter = WaitTaskAdapter(requireActivity(), it?.data?.element)
                        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter=adapter
                    }else{
                        if (pageNo==1){
                            adapter!!.refreshData(it?.data?.element)
                        }else {
                            adapter!!.addData(it?.data?.element)
                        }
                    }
                }else{
                    // If page 3 fails, pageNo returns to 2, so the next load-more asks for page 3
                    // again.
                    if (pageNo > 1) pageNo--
                    statusLayoutManager!!.showErrorLayout()
                }
            }
    }

    override fun onEmptyChildClick(view: View) {
    }

    override fun onErrorChildClick(view: View) {
    }

    override fun onCustomerChildClick(view: View) {
    }
    /**
     * Label for the current filter; any unmapped state falls back to 全部, the same label as -1.
     */
    fun getTopRightText(): String {
       return when (state){
           -1->"全部"
            0->"已驳回"
            1->"待处理"
            2->"待确认"
            3->"已完成"
            else->{"全部"
            }
        }
    }

    /**
     * Delivered on the main thread; only type 1 events change the filter, and they restart from
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToDoEvent) {
        if (event.type == 1) {
            state = event.status
            pageNo = 1
            loadData()
        }
    }
}
