/*
 * Shows a paged list of department tasks filtered by a start and end date, with pull-to-refresh
 * and load-more. Picking a date and resuming the fragment both call autoRefresh, whose onRefresh
 * resets pageNumber to 1 and calls getList. Load-more calls getList with the current pageNumber.
 * getList builds request parameters from the date picker and UserConfig, observes the view model's
 * result, and either replaces or appends adapter data, advancing pageNumber after each page it
 * accepts.
 */
package com.vallavan.rdskj.ui.missionPlatform.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.utils.DateChoseUtils
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.missionPlatform.adapter.DepartmentMissionAdapter
import com.vallavan.rdskj.ui.missionPlatform.entity.DepartmentTaskDetails
import com.vallavan.rdskj.ui.missionPlatform.viewmodel.DepartmentViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_department.*

class DepartmentFragment : NewBaseFragment<DepartmentViewModel>(), OnStatusChildClickListener {
    // Wraps recyclerView to switch between the empty and success layouts; it stays null until
    // initView runs.
    private var statusLayoutManager: StatusLayoutManager? = null
    private val adapter = DepartmentMissionAdapter()

    companion object {
        fun getInstance() = DepartmentFragment()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_department
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        headBackLL.setOnClickListener {
            mEventBus.post(LocalEvent<Any>("openDrawer"))
        }

        // Assigned here before any listener or label reads it; the field itself is declared
        // further down.
        datePicker = DateChoseUtils(this.activity)
        datePicker?.setOnDatePickerDialogListener(object :
            DateChoseUtils.OnDatePickerDialogListener {
            override fun onDatePickerClick(type: Int) {
                // Whichever end was picked, both labels are rewritten from the picker, so they
                // always show the current pair.
                if (type == 1) {
                    tvStartTime.text = datePicker?.getDateFormatDisplay(1)
                    tvEndTime.text = datePicker?.getDateFormatDisplay(2)
                } else {
                    tvStartTime.text = datePicker?.getDateFormatDisplay(1)
                    tvEndTime.text = datePicker?.getDateFormatDisplay(2)
                }

                // Triggers onRefresh, so the list reloads from page 1 with the new dates.
                smartRefreshLayout.autoRefresh()
            }
        })

        tvStartTime.setOnClickListener {
            datePicker?.showDatePickerDialog(1)
        }

        tvEndTime.setOnClickListener {
            datePicker?.showDatePickerDialog(2)
        }

        // Fills the labels with the picker's initial dates before the first load.
        tvStartTime.text = datePicker?.getDateFormatDisplay(1)
        tvEndTime.text = datePicker?.getDateFormatDisplay(2)

        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            recyclerView,
            requireActivity(),
            this
        )
        recyclerView.layoutManager = LinearLayoutManager(this.activity)
        recyclerView.adapter = adapter

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the observer replace the adapter data instead of appending
                // to it.
                pageNumber = 1
                getList()
            }


            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses pageNumber as already advanced by the last accepted response, e.g. 2 after
                // the first page.
                getList()
            }
        })

        // The id of the tapped child view picks the mode string ("1", "2" or "3") sent with the
        // task id; taps on other child views do nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val result = adapter.data[position] as DepartmentTaskDetails
            when (view.id) {
                R.id.ll_tobesubmit -> {
                    LaunchConfig.startDepartmentMissionActivity(
                        requireActivity(),
                        result.id,
                        "1"
                    )
                }
                R.id.ll_tobe_examine -> {
                    LaunchConfig.startDepartmentMissionActivity(
                        requireActivity(),
                        result.id,
                        "2"
                    )
                }
                R.id.cl_has_examined -> {
                    LaunchConfig.startDepartmentMissionActivity(
                        requireActivity(),
                        result.id,
                        "3"
                    )
                }
                else -> {

                }

            }
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val result = adapter.data[position] as DepartmentTaskDetails
            LaunchConfig.startDepartmentMissionDetailedActivity(requireActivity(), result.id)
        }
    }

    // Next page to request; it only grows after a successful response that is not an empty first
    // page.
    var pageNumber = 1
    var pageSize = "10"
    var stationId = ""
    private var datePicker: DateChoseUtils? = null
    fun getList() {
        // String concatenation yields a non-null String for the request map.
        val startTime: String = datePicker?.getDateFormatRequest(1) + ""  //开始时间
        val endTime: String = datePicker?.getDateFormatRequest(2) + ""        //结束时间
        val userId = UserConfig.getSingleton()?.userId() + ""
        val officeId = UserConfig.getSingleton()?.accountBean?.officeId + ""
        val parameters = mapOf(
            "userId" to userId,
            "pageNo" to pageNumber.toString(),
            "pageSize" to pageSize,
            "startTime" to startTime,
            "endTime" to endTime
        )

        // Clears this fragment's observers on the returned LiveData before observing, so an
        // earlier observer on that same instance does not handle the result a second time.
        viewModel.getDepartmentList(parameters).apply { removeObservers(this@DepartmentFragment) }.observe(this) {
            smartRefreshLayout.finishRefresh()
            if (it.isSuccess) {
                if (pageNumber == 1) {
                    // An empty first page shows the empty layout, stops load-more, and leaves
                    // pageNumber at 1.
                    if (it.data.taskDetailsList == null || it.data.taskDetailsList.isEmpty()) {
                        statusLayoutManager?.showEmptyLayout()
                        smartRefreshLayout.finishRefreshWithNoMoreData()
                        return@observe
                    }
                    adapter.setNewData(it.data.taskDetailsList)
                } else {
                    // For example, with totalPage 3 and pageNumber 4 after three pages, nothing is
                    // appended and load-more is marked finished.
                    if (pageNumber > it.data.totalPage) {
                        //到底
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        return@observe
                    }
                    it.data.taskDetailsList?.let { list -> adapter.addData(list) }
                }

                // Ends the load-more indicator on every accepted response, including page 1.
                smartRefreshLayout.finishLoadMore(true)
                pageNumber++
                statusLayoutManager?.showSuccessLayout()
            } else {
                // On failure pageNumber is unchanged, so the next load-more asks for the same page
                // again; a toast shows only when msg is present.
                smartRefreshLayout.finishLoadMore(true)
                it.msg?.let { it1 -> ToastUtils.showShort(activity, it1) }
            }
        }
    }

    // The status layout callbacks are empty, so taps on the error, empty or custom layouts do
    // nothing.
    override fun onErrorChildClick(view: View?) {
    }

    override fun onEmptyChildClick(view: View?) {
    }

    override fun onCustomerChildClick(view: View?) {
    }

    override fun onResume() {
        super.onResume()
        smartRefreshLayout.autoRefresh()
        // Clears any earlier no-more-data state so load-more works again after the fragment
        // returns.
        smartRefreshLayout.resetNoMoreData()
    }
}
