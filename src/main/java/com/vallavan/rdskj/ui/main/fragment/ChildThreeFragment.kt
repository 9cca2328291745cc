/*
 * Shows a pull-to-refresh list of tasks for another home tab, filtered with the fixed type "4",
 * and opens a task screen when a row is tapped. MainViewModel.getDateList receives the current
 * search text and type, and its result goes to ThreeAdapter. StatusLayoutManager picks the empty,
 * error or list view. Reloads come from resume, being shown after a hide, pull-to-refresh, and a
 * SearchEvent while AppConfig.HOME_MAIN_INDEX is 3. initView has to run first, because the load
 * callback relies on the status manager, adapter and refresh layout it sets up.
 */
package com.vallavan.rdskj.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.AppConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.main.adapter.ThreeAdapter
import com.vallavan.rdskj.ui.main.entity.MainDataBean
import com.vallavan.rdskj.ui.main.entity.MainDataEntity
import com.vallavan.rdskj.ui.main.entity.SearchEvent
import com.vallavan.rdskj.ui.main.viewmodel.MainViewModel
import com.vallavan.rdskj.ui.new_shop_task.act.NightCloseCommitActivity
import com.vallavan.rdskj.ui.new_shop_task.act.TaskDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChildThreeFragment : NewBaseFragment<MainViewModel>(), OnStatusChildClickListener {
    /**
     * Set in initView around the recycler view; the non-success branch uses !! on it, so it must
     * exist before a response arrives.
     */
    private var statusLayoutManager: StatusLayoutManager? = null

    private var threeAdapter = ThreeAdapter()
    /**
     * Title filter for every load. It is empty until a SearchEvent for this tab stores text, and
     * that text is then reused by every reload.
     */
    var titles = ""

    companion object {
        fun getInstance(): ChildThreeFragment {
            return ChildThreeFragment()
        }
    }

    override fun layoutId(): Int = R.layout.fragment_child_three

    /**
     * Puts the status manager around the list, gives the list a vertical layout and the adapter,
     * then attaches the refresh and row-click listeners, which need the view through requireView.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            view?.findViewById(R.id.recyclerView),
            requireActivity(),
            this
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = threeAdapter
        setListener()

    }

    /**
     * Every resume fetches the list again, so changes made on a task screen show up on return.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Shown again after a hide: onResume is skipped in that case, so the reload happens here;
     * hiding itself does nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {

        } else {
            loadData()
        }
    }

    private fun setListener() {

        // Load-more is turned off, leaving pull-to-refresh as the only gesture; onLoadMore is
        // empty.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshLoadMoreListener(
                object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        loadData()
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {

                    }
                }
            )
        // A row whose feedbackType is "1" always opens NightCloseCommitActivity with its taskId,
        // whatever its taskType. Other rows with taskType 0 or 1 open TaskDetailActivity with
        // identical extras: taskMasterId, taskType and state. For example, taskType 1 with
        // feedbackType "0" goes to TaskDetailActivity. Any other taskType does nothing.
        threeAdapter.setOnItemClickListener { adapter, view, position  ->
            val taskType = threeAdapter.data[position].taskType
            val state = threeAdapter.data[position].state
            if (threeAdapter.data[position].feedbackType == "1") {
                requireActivity().startActivity(
                    Intent(
                        this.requireActivity(),
                        NightCloseCommitActivity::class.java
                    ).putExtra("taskId", threeAdapter.data[position].taskId)
                )
            } else {
                when (taskType) {
                    0 -> {
                        requireActivity().startActivity(
                            Intent(
                                this.requireActivity(),
                                TaskDetailActivity::class.java
                            )
                                .putExtra(
                                    "taskMasterId",
                                    threeAdapter.data[position].taskMasterId
                                )
                                .putExtra(
                                    "taskType", threeAdapter.data[position].taskType
                                )
                                .putExtra("state", state)
                        )
                    }

                    1 -> {
                        requireActivity().startActivity(
                            Intent(
                                this.requireActivity(),
                                TaskDetailActivity::class.java
                            )
                                .putExtra(
                                    "taskMasterId",
                                    threeAdapter.data[position].taskMasterId
                                )
                                .putExtra(
                                    "taskType", threeAdapter.data[position].taskType
                                )
                                .putExtra("state", state)
                        )
                    }

                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread. This tab is selected when the index is 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchEvent) {//刷新进来的数据
        // Only react when this tab is the selected one
        if (AppConfig.HOME_MAIN_INDEX == 3) {
            titles = event.searchContent
            loadData()
        }


    }


    /**
     * Each fetch first posts a "refreshTaskCount" LocalEvent, whichever of resume, show, pull or
     * search started it. It then requests type "4" with titles as the filter.
     */
    private fun loadData() {


        mEventBus.post(LocalEvent<Any>("refreshTaskCount"))
        // The result is observed with the fragment as lifecycle owner. The callback stops the
        // refresh header for every response through requireView, which expects the fragment's view
        // to still exist.
        viewModel.getDateList(MainDataBean(title = titles, type = "4")).observe(
            this
        ) { maindataEntity: MainDataEntity ->
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            // Non-"SUCCESS" codes show the error layout. A null or empty list shows the empty
            // layout. Neither case replaces the adapter's data, so earlier rows stay in it.
            if (maindataEntity.code == "SUCCESS") {
                if (maindataEntity.data.isNullOrEmpty()) {
                    statusLayoutManager?.showEmptyLayout()
                } else {
                    threeAdapter.setNewData(maindataEntity.data)
                    statusLayoutManager?.showSuccessLayout()
                }
            } else {
                statusLayoutManager!!.showErrorLayout()
            }
        }
    }


    /**
     * Taps on the status views are ignored; only resume, show, pull-to-refresh or search reload
     * the list.
     */
    override fun onEmptyChildClick(view: View?) {
    }

    override fun onErrorChildClick(view: View?) {
    }

    override fun onCustomerChildClick(view: View?) {
    }
}
