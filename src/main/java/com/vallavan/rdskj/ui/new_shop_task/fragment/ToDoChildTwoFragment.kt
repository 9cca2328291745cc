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
import com.vallavan.rdskj.ui.new_shop_task.adapter.NotifactionAdapter
import com.vallavan.rdskj.ui.new_shop_task.entity.NotifactionBean
import com.vallavan.rdskj.ui.new_shop_task.entity.ToDoEvent
import com.vallavan.rdskj.ui.new_shop_task.viewmodel.ShopTaskViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_todo_sys_child_two.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ToDoChildTwoFragment : NewBaseFragment<ShopTaskViewModel>(), OnStatusChildClickListener {

    companion object {
        fun getInstance(): ToDoChildTwoFragment {
            val fragment = ToDoChildTwoFragment()
            return fragment
        }
    }

    private var adapter: NotifactionAdapter? = null
    private var statusLayoutManager: StatusLayoutManager? = null

    /**
     * Page to request next; it starts at 1 and is only decremented after a failed response on a
     * later page.
     */
    var pageNo = 1
    /**
     * Read-state filter sent with every request; -1 is the start value, and getTopRightText labels
     * 0 as unread, 1 as read and anything else as all.
     */
    var state = -1

    override fun layoutId(): Int = R.layout.fragment_todo_sys_child_two

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setListener()
        loadData()

        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            recyclerView,
            requireActivity(),
            this
        )
        recyclerView.layoutManager = LinearLayoutManager(activity)
    }

    /**
     * Runs on the main thread; only events of type 0 change the filter, and paging then restarts
     * at page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToDoEvent) {
        if (event.type == 0) {
            state = event.status
            pageNo = 1
            loadData()
        }
    }

    /**
     * Reloads page 1 with the current filter each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        pageNo = 1
        loadData()
    }

    fun getTopRightText(): String {
        return when (state) {
            0 -> "未读"
            1 -> "已读"
            else -> {
                "全部"
            }
        }
    }

    private fun setListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNo++
                loadData()
            }

        })
    }


    private fun loadData() {
        // pageNo and state are copied into the request when it is built, but the response handler
        // reads pageNo again when it runs.
        viewModel.getnotifactionList(NotifactionBean(pageNo = pageNo, state = state, pageSize = 10))
            .apply { removeObservers(this@ToDoChildTwoFragment) }
            .observe(this) {
                // Both indicators are finished whatever started the request, since refresh and
                // load-more share this handler.
                smartRefreshLayout.finishLoadMore()
                smartRefreshLayout.finishRefresh()
                if (it.code == "SUCCESS") {
                    // An empty first page shows the empty layout and leaves the adapter's existing
                    // rows as they were.
                    if (it.data.element.isNullOrEmpty() && pageNo == 1) {
                        statusLayoutManager?.showEmptyLayout()
                        return@observe
                    }
                    statusLayoutManager?.showSuccessLayout()
                    // An empty later page keeps the rows already shown and stops further
                    // load-more.
                    if (it.data.element.isNullOrEmpty() && pageNo != 1) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        return@observe
                    }
                    if (adapter == null) {
                        adapter = NotifactionAdapter(context, it.data.element)
                        recyclerView.adapter = adapter
                    } else {
                        if (pageNo == 1) {
                            adapter!!.refreshData(it.data.element)
                        } else {
                            adapter!!.addData(it.data.element)
                        }
                    }
                } else {
                    // Undoes the increment made by onLoadMore: with pageNo at 3 a failure sets it
                    // back to 2, so the next load-more asks for page 3 again.
                    if (pageNo > 1) pageNo--
                    statusLayoutManager!!.showErrorLayout()
                }
            }
    }

    override fun onEmptyChildClick(view: View?) {

    }

    override fun onErrorChildClick(view: View?) {

    }

    override fun onCustomerChildClick(view: View?) {

    }
}
