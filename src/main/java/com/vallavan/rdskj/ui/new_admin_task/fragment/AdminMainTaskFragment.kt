/*
 * Shows a paged list of tasks or notifications filtered by date range, title search and publishing
 * office, and opens a detail list when a row or one of its counters is tapped. The date fields,
 * officeId, the search box, type and pageNo together form the query that loadData sends through
 * AdminTaskViewModel. Every filter change resets pageNo to 1 before reloading. showList routes the
 * response to the adapter that matches type. On page one it switches the status layout between
 * content, empty and error; on later pages it appends rows or ends load-more. The office list is
 * fetched once at start and handed to the selection dialog.
 */
package com.vallavan.rdskj.ui.new_admin_task.fragment

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.utils.TimeUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.new_admin_task.act.AdminNotifactionListActivity
import com.vallavan.rdskj.ui.new_admin_task.act.AdminTaskListActivity
import com.vallavan.rdskj.ui.new_admin_task.adapter.DepartMentNotifactionAdapter
import com.vallavan.rdskj.ui.new_admin_task.adapter.HeadDeparmentTaskAdapter
import com.vallavan.rdskj.ui.new_admin_task.dialog.OfficeListDialog
import com.vallavan.rdskj.ui.new_admin_task.dialog.OnCheckOfficeListener
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeData
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentBean
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentNotifactionBean
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeNameListBean
import com.vallavan.rdskj.ui.new_admin_task.viewmodel.AdminTaskViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_new_department.*
import java.util.Calendar
import java.util.Date

/**
 * 总部/区域 任务平台：任务与通知列表，按日期、标题、发布部门筛选
 */
class AdminMainTaskFragment : NewBaseFragment<AdminTaskViewModel>(),OnStatusChildClickListener {
    var adapter = HeadDeparmentTaskAdapter()
    var notifactionAdapter = DepartMentNotifactionAdapter()
    private var statusLayoutManager: StatusLayoutManager? = null
    private val officeList = ArrayList<OfficeData>()
    /**
     * An empty id is the initial state, and it matches the id of the "全部" entry that getOfficeList
     * prepends.
     */
    var officeId = ""
    /**
     * Page numbers start at 1; showList steps this back when a later page fails.
     */
    var pageNo = 1
    /**
     * pageSize is sent as text, while pageNo is an Int.
     */
    var pageSize = "20"
    // 1：任务，0：通知
    var type = 1

    override fun layoutId(): Int {
        return R.layout.fragment_new_department
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setListener()

        // The default range is today through tomorrow. Calendar.add rolls month and year over, so
        // for the last day of a month the end date becomes the first of the next month.
        val todayCalendar = Calendar.getInstance()
        todayYear = todayCalendar[Calendar.YEAR]
        todayMonth = todayCalendar[Calendar.MONTH]
        todayDay = todayCalendar[Calendar.DAY_OF_MONTH]
        startYear = todayYear
        startMonth = todayMonth
        startDay = todayDay

        val tomorrowCalendar: Calendar = Calendar.getInstance()
        tomorrowCalendar.add(Calendar.DATE, 1)
        endYear = tomorrowCalendar[Calendar.YEAR]
        endMonth = tomorrowCalendar[Calendar.MONTH]
        endDay = tomorrowCalendar[Calendar.DAY_OF_MONTH]
        tv_date_start.text = getDateFormatDisplay(1)
        tv_date_end.text = getDateFormatDisplay(2)

        // The status manager wraps the list so it can be swapped for the empty or error view.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerview, requireActivity(), this)
        recyclerview.layoutManager = LinearLayoutManager(activity)
        recyclerview.adapter = adapter
        getOfficeList()
        // The first page loads on the task tab (type 1) with the default dates.
        loadData()
    }

    private fun setListener() {
        headBackLL.setOnClickListener { requireActivity().finish() }
        headTitleTv.text="任务平台"

        tv_date_start.setOnClickListener { v: View? ->
            showDatePickerDialog(
                1
            )
        }
        tv_date_end.setOnClickListener { v: View? ->
            showDatePickerDialog(
                2
            )
        }
        tv_task.setOnClickListener { showTab(1) }
        tv_notice.setOnClickListener { showTab(0) }
        ll_office.setOnClickListener {
            OfficeListDialog.start(requireActivity(), officeList, object : OnCheckOfficeListener {
                override fun onCheck(data: OfficeData) {
                    // Only the chosen entry stays checked, so the dialog shows a single selection.
                    officeList.forEach { it.ischeck = false }
                    data.ischeck = true
                    officeId = data.id
                    tv_office.text = data.label
                    pageNo = 1
                    loadData()
                }
            })
        }
        // Only the search action reloads, using the box's current text as title. Returning false
        // leaves the IME's default handling of the action in place.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pageNo = 1
                loadData()
            }
            false
        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // If this page fails, showList steps pageNo back so the same page is asked for
                // again. For example, if page 3 fails, pageNo returns to 2 and the next pull asks
                // for 3.
                pageNo += 1
                loadData()
            }
        })
        // Tapping a whole task row opens the list in state 1. The child views ll_center and
        // ll_right open it in states 2 and 3, and any other child in 1.
        adapter.setOnItemClickListener { _, _, position -> startTaskList(position, 1) }
        adapter.setOnItemChildClickListener { _, view, position ->
            startTaskList(position, when (view.id) {
                R.id.ll_center -> 2
                R.id.ll_right -> 3
                else -> 1
            })
        }
        // A whole notification row passes -1; the child ll_left passes 1 and any other child 0.
        notifactionAdapter.setOnItemClickListener { _, _, position -> startNotifactionList(position, -1) }
        notifactionAdapter.setOnItemChildClickListener { _, view, position ->
            startNotifactionList(position, if (view.id == R.id.ll_left) 1 else 0)
        }
    }

    private fun showTab(tab: Int) {
        type = tab
        tv_task.setTextColor(ContextCompat.getColor(requireContext(), if (tab == 1) R.color.color_333333 else R.color.gray))
        tv_notice.setTextColor(ContextCompat.getColor(requireContext(), if (tab == 0) R.color.color_333333 else R.color.gray))
        // Each adapter keeps its old rows until the reload below replaces them.
        recyclerview.adapter = if (tab == 1) adapter else notifactionAdapter
        pageNo = 1
        loadData()
    }

    private fun loadData(){
        // Calendar months are 0-based, so 1 is added before formatting; a stored month 0 is sent
        // as 01.
        val beginTime = TimeUtils.getDateFormat(startYear, startMonth + 1, startDay, "yyyy-MM-dd")
        val endTime = TimeUtils.getDateFormat(endYear, endMonth + 1, endDay, "yyyy-MM-dd")
        val title = et_search.text.toString()
        if (type == 1) {
            // This fragment's observers are removed from the returned LiveData before observing
            // again, so repeated loads never leave two observers on one LiveData delivering the
            // same response twice.
            viewModel.getDeapatMentMainTaskData(
                NewDepartmentBean(
                    officeId = officeId, title = title, beginTime = beginTime, endTime = endTime,
                    pageNo = pageNo, pageSize = pageSize, feedbackType = "0"
                )
            ).apply { removeObservers(this@AdminMainTaskFragment) }.observe(this) { showList(it) }
        } else {
            viewModel.getDeapatMentMainNotifactionData(
                NewDepartmentNotifactionBean(
                    taskMasterOfficeId = officeId, beginTime = beginTime, endTime = endTime, title = title,
                    pageNo = pageNo, pageSize = pageSize
                )
            ).apply { removeObservers(this@AdminMainTaskFragment) }.observe(this) { showList(it) }
        }
    }

    private fun showList(entity: NewDepartmentEntity) {
        // Refresh is always finished here, while load-more is finished only on failure or in the
        // non-empty later-page branch.
        smartRefreshLayout.finishRefresh()
        if (entity.code != "SUCCESS") {
            smartRefreshLayout.finishLoadMore()
            // A failed first page shows the error view; a failed later page undoes the increment
            // made in onLoadMore.
            if (pageNo == 1) statusLayoutManager?.showErrorLayout() else pageNo -= 1
            return
        }
        val list = entity.data.element
        val currentAdapter = if (type == 1) adapter else notifactionAdapter
        if (pageNo == 1) {
            // An empty first page shows the empty view without clearing the adapter's previous
            // rows.
            if (list.isNullOrEmpty()) {
                statusLayoutManager?.showEmptyLayout()
            } else {
                statusLayoutManager?.showSuccessLayout()
                currentAdapter.setNewData(list)
            }
        } else if (list.isNullOrEmpty()) {
            // An empty later page tells the refresh layout there is no more data.
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            currentAdapter.addData(list)
            smartRefreshLayout.finishLoadMore()
        }
    }

    private fun startTaskList(position: Int, state: Int) {
        // The counts travel as strings under leftCount, centerCount and rightCount, together with
        // the state chosen by the tap.
        val item = adapter.data[position]
        startActivity(Intent(requireActivity(), AdminTaskListActivity::class.java)
            .putExtra("state", state)
            .putExtra("taskMasterId", item.id)
            .putExtra("leftCount", item.pending.toString())
            .putExtra("centerCount", item.stayAudit.toString())
            .putExtra("rightCount", item.alreadyAudit.toString()))
    }

    private fun startNotifactionList(position: Int, state: Int) {
        val item = notifactionAdapter.data[position]
        startActivity(Intent(requireActivity(), AdminNotifactionListActivity::class.java)
            .putExtra("state", state)
            .putExtra("taskMasterId", item.id)
            .putExtra("readCount", item.readCount.toString())
            .putExtra("noReadCount", item.notReadCount.toString()))
    }

    /**
     * 发布部门列表，第一项“全部”不筛选
     */
    private fun getOfficeList() {
        // The list is filled only on a successful response. The dialog receives officeList itself,
        // so a dialog opened before then shows no entries.
        viewModel.getOfficeNameList(OfficeNameListBean()).observe(this) {
            if (it.code == "SUCCESS") {
                // The prepended entry starts checked and has an empty id, so choosing it sets
                // officeId back to ""; null entries from the response are dropped.
                officeList.add(OfficeData("", "", true, "", "", "", "全部", "", "", 0.0, "", "", "", ""))
                officeList.addAll(it.data.filterNotNull())
            }
        }
    }


    /**
     * 日期显示文本
     * @param type 开始or结束时间 1:开始时间,2:结束时间
     */
    private fun getDateFormatDisplay(type: Int): String? {
        // Any type other than 1 or 2 yields an empty string; the result is never null despite the
        // nullable return type.
        var dateFormatDisplay = ""
        when (type) {
            1 -> dateFormatDisplay = TimeUtils.getDateFormat(startYear, startMonth + 1, startDay, "yyyy.MM.dd")
            2 -> dateFormatDisplay = TimeUtils.getDateFormat(endYear, endMonth + 1, endDay, "yyyy.MM.dd")
        }
        return dateFormatDisplay
    }

    /**
     * Months in these fields are 0-based, as Calendar stores them. The today values only seed the
     * dialog constructor, and updateDate then replaces them.
     */
    private var todayYear = 0
    private var todayMonth = 0
    private var todayDay = 0
    private var startYear = 0
    private var startMonth = 0
    private var startDay = 0
    private var endYear = 0
    private var endMonth = 0
    private var endDay = 0
    private fun showDatePickerDialog(type: Int) {
        val datePickerDialog = DatePickerDialog(requireActivity(),
            DatePickerDialog.OnDateSetListener { datePicker, newYear, monthOfYear, dayOfMonth ->
                val calendar = Calendar.getInstance()
                when (type) {
                    // Picking a start date moves the end date too. endYear takes the picked year,
                    // then endMonth and endDay are recomputed with TimeUtils.isOverMonth and
                    // isEarly against the previous end month and day. endMonth becomes the picked
                    // month or the one after it, and endDay keeps its old value or falls to 1.
                    1 -> {
                        calendar[Calendar.YEAR] = newYear
                        calendar[Calendar.MONTH] = monthOfYear
                        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                        endYear = calendar[Calendar.YEAR]
                        //因为从 0 开始的，所以 2 月显示是 1，需要加 1
                        //1号和31号无法判断 特殊判断
                        endMonth = if (TimeUtils.isOverMonth(newYear, monthOfYear, dayOfMonth, endYear, endMonth, endDay)
                            && TimeUtils.isEarly(newYear, monthOfYear, dayOfMonth, endYear, endMonth, endDay)
                        ) calendar[Calendar.MONTH] else calendar[Calendar.MONTH] + 1
                        endDay = if (TimeUtils.isOverMonth(newYear, monthOfYear, dayOfMonth, endYear, endMonth, endDay)) endDay else 1
                        startYear = newYear
                        startMonth = monthOfYear
                        startDay = dayOfMonth

                        tv_date_start.text = getDateFormatDisplay(1)
                        tv_date_end.text = getDateFormatDisplay(2)
                    }
                    // Picking an end date sets startYear and startMonth from it, stepping the
                    // month back by one when the picked day is the 1st. startDay keeps its old
                    // value only when both TimeUtils checks pass; otherwise it becomes 1.
                    2 -> {
                        calendar[Calendar.YEAR] = newYear
                        calendar[Calendar.MONTH] = monthOfYear
                        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                        startYear = calendar[Calendar.YEAR]
                        startMonth = calendar[Calendar.MONTH]
                        if (dayOfMonth == 1) startMonth--
                        //1号和31号无法判断 特殊判断
                        startDay = if (TimeUtils.isOverMonth(startYear, startMonth, startDay, newYear, monthOfYear, dayOfMonth)
                            && TimeUtils.isEarly(startYear, startMonth, startDay, newYear, monthOfYear, dayOfMonth)
                        ) startDay else 1

                        endYear = newYear
                        endMonth = monthOfYear
                        endDay = dayOfMonth

                        tv_date_start.text = getDateFormatDisplay(1)
                        tv_date_end.text = getDateFormatDisplay(2)
                    }
                }
                // Every pick restarts paging from page 1 with the new range.
                pageNo = 1
                loadData()
            },
            todayYear,
            todayMonth,
            todayDay
        )
        val datePicker = datePickerDialog.datePicker
        // minDate is 31,536,000 seconds (365 days) before now, cut to whole seconds by the divide
        // and multiply. maxDate is now plus 86,400,000 ms, a full 24 hours.
        if (datePicker != null) {
            //当前手机时间内一年
            datePicker.minDate = (Date().time / 1000 - 31536000) * 1000
        }
        if (datePicker != null) {
            //可选择明天
            datePicker.maxDate = Date().time + 86400000
        }
        // The dialog opens on the current start or end date.
        when (type) {
            1 -> {
                if (datePicker != null) {
                    datePicker.updateDate(startYear, startMonth, startDay)
                }
            }

            2 -> {
                if (datePicker != null) {
                    datePicker.updateDate(endYear, endMonth, endDay)
                }
            }
        }
        datePickerDialog.show()
    }



    /**
     * All three status-layout child clicks do nothing. Reloads come only from the refresh, tab,
     * search, office and date triggers in setListener.
     */
    override fun onEmptyChildClick(view: View?) {
    }

    override fun onErrorChildClick(view: View?) {
    }

    override fun onCustomerChildClick(view: View?) {
    }
}
