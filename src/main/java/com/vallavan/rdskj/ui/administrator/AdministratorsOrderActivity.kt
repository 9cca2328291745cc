/*
 * Shows a paged, pull-to-refresh list of supervision orders for the logged-in user, filtered by
 * station, office, order id and a start/end date range. initView reads the filters from intent
 * extras and wires up the list, the search box and the two date pickers. onResume, refresh,
 * load-more, each search edit and each date change all end in getList, which serializes the
 * filters to JSON and observes the view model's result. The observer replaces, appends or shows
 * the empty layout and advances pageNumber. Date fields hold Calendar's zero-based months and add
 * one only when formatted.
 */
package com.vallavan.rdskj.ui.administrator

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.utils.TimeUtils
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.administrator.adapter.AdministratorOrderAdapter
import com.vallavan.rdskj.ui.administrator.entity.AdministratorsOrder
import com.vallavan.rdskj.ui.administrator.entity.RequestAdministratorsEntity
import com.vallavan.rdskj.ui.storefront.viewmodel.StoreFrontConfirmViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_administrators_order.*
import java.util.Calendar
import java.util.Date

/**
 * @Description: 监察订单列表
 */
class AdministratorsOrderActivity : NewBaseActivity<StoreFrontConfirmViewModel>(), OnStatusChildClickListener {
    /**
     * Backs recyclerView; its data is replaced when the server returns page 1 and appended to for
     * later pages.
     */
    private val adapter = AdministratorOrderAdapter()
    /**
     * Switches the list between its empty and success layouts; it stays null until initView runs.
     */
    private var statusLayoutManager: StatusLayoutManager? = null

    //  年月日内部存的都是正确的值，获取给请求时需要 =+1
    private var startYear : Int = 0
    private var startMonth: Int = 0
    private var startDay: Int = 0
    private var endYear : Int = 0
    private var endMonth: Int = 0
    private var endDay: Int = 0
    /**
     * Today's date, used as the date dialog's initial date before updateDate moves it to the
     * stored start or end.
     */
    private var todayYear : Int = 0
    private var todayMonth: Int = 0
    private var todayDay: Int = 0
    /**
     * Set in initView to the current month with today's day; only the type 3 and 4 branches of the
     * format helpers read them.
     */
    private var startPercentageYear : Int = 0
    private var startPercentageMonth: Int = 0
    private var starPercentagetDay: Int = 0

    /**
     * Next page to request: reset to 1 on refresh, search and resume, and set to the server's
     * pageNo + 1 after a successful non-empty response.
     */
    var pageNumber = 1
    var pageSize = "10"
    var stationId = ""
    var beginTime= ""
    var endTime= ""
    var orderId = ""
    var officeId = ""
    var orderBy = "1"

    override fun layoutId(): Int {
        return R.layout.activity_administrators_order
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("监察平台")

        // Each extra is read only when present, so a missing extra leaves the field at its
        // initializer.
        intent?.let {
            intent.getStringExtra("stationId")?.let {
                stationId = intent.getStringExtra("stationId") ?: ""
            }
        }

        intent?.let {
            intent.getStringExtra("orderBy")?.let {
                orderBy = intent.getStringExtra("orderBy") ?: "1"
            }
        }

        intent?.let {
            intent.getStringExtra("officeId")?.let {
                officeId = intent.getStringExtra("officeId") ?: ""
            }
        }

        // This activity is the status child click listener, and its three callbacks do nothing.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerView, this, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Load-more requests the already advanced pageNumber; refresh starts again at page 1.
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNumber = 1
                getList()
            }
        })

        // item 单击
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as AdministratorsOrder

            // Returning from the confirm screen runs onResume, which reloads page 1.
            LaunchConfig.startAdministratorsConfirmActivity(this, item.orderId)
        }

        // 初始化时间
        val calendar: Calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so March is stored as 2.
        todayYear = calendar.get(Calendar.YEAR)
        todayMonth = calendar.get(Calendar.MONTH)
        todayDay = calendar.get(Calendar.DATE)

        // 本月第一天
        startYear = todayYear
        startMonth = todayMonth
        startDay = 1
        startPercentageYear = startYear
        startPercentageMonth = startMonth
        // The day here is today's day, not the 1st as for startDay.
        starPercentagetDay = todayDay

        // 明天
        val tomorrow: Calendar = Calendar.getInstance()
        // Calendar.add rolls over month and year, so December 31 gives January 1 of the next year.
        tomorrow.add(Calendar.DATE, 1)
        endYear = tomorrow.get(Calendar.YEAR)
        endMonth = tomorrow.get(Calendar.MONTH)
        endDay = tomorrow.get(Calendar.DATE)

        tvStartTime.text = getDateFormatDisplay(1)// 默认开始时间是本月1号
        tvEndTime.text = getDateFormatDisplay(2)// 默认截止时间是明天

        etSearchOrder?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            // Every text change resets to page 1 and sends a request; clearing the box sends an
            // empty orderId.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                orderId = s.toString()
                pageNumber = 1
                getList()
            }

        })

        // 选择开始时间
        tvStartTime.setOnClickListener {
            showDatePickerDialog(1)
        }

        // 选择截止时间
        tvEndTime.setOnClickListener {
            showDatePickerDialog(2)
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // The loading indicator is dismissed in getList's observer for both success and failure.
        showLoading()
        pageNumber = 1
        getList()
    }

    fun getList() {

        // 未登录时请求参数为空
        val userId = UserConfig.singleton?.userId()
        // When no user id is present, data is null and Gson serializes it as the string "null".
        val data = userId?.let {
            RequestAdministratorsEntity (
                orderBy,
                "2",
                it,
                officeId,
                pageNumber.toString(),
                pageSize,
                stationId,
                orderId,
                getDateFormatRequest(1),
                getDateFormatRequest(2)
            )
        }

        val request = Gson().toJson(data)

        // All list and refresh-state updates happen in this observer, with the activity as
        // lifecycle owner.
        viewModel.getAdminList(request).observe(this, {
            dismissLoading()
            if (it.isSuccess()) {
                val list = it.data.orderList

                // The branch is chosen by the page the server reports, not by the local
                // pageNumber.
                if (it.data.pageNo == 1) {
                    // An empty first page shows the empty layout and returns before pageNumber is
                    // advanced.
                    if (list.isNullOrEmpty()) {
                        statusLayoutManager?.showEmptyLayout()
                        smartRefreshLayout.finishRefreshWithNoMoreData()
                        return@observe
                    }
                    smartRefreshLayout.finishRefresh()
                    adapter.setNewData(list)
                } else {
                    // With totalPage 3, a response with pageNo 4 stops load-more and appends
                    // nothing.
                    if (it.data.pageNo > it.data.totalPage) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        return@observe
                    } else {
                        if (list != null) {
                            adapter.addData(list)
                        }
                    }
                }
                // Reached after both a first page and an appended page; pageNo 2 makes the next
                // request page 3.
                smartRefreshLayout.finishLoadMore(true)
                pageNumber = it.data.pageNo + 1
                statusLayoutManager?.showSuccessLayout()
            } else {
                // Either a refresh or a load-more may be pending, so both are finished; pageNumber
                // is unchanged, so a retry asks for the same page.
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore(true)
                it.msg?.let { it1 -> ToastUtils.showShort(this, it1) }
            }
        })
    }

    /**
     * 弹出时间选择
     */
    private fun showDatePickerDialog(type: Int) {
        // The listener writes the picked date into the start or end fields and also adjusts the
        // other end of the range.
        val datePickerDialog = DatePickerDialog(
            this,
            // 绑定监听器
            { view, year, monthOfYear, dayOfMonth ->
                when (type) {
                    // endYear becomes the picked year, then endMonth becomes the picked month or
                    // the month after it, based on TimeUtils.isOverMonth and isEarly against the
                    // old end. endDay's check then uses the already updated endYear and endMonth,
                    // so changing this order changes the result.
                    1 -> {
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, monthOfYear)
                        calendar.set(Calendar.DATE, dayOfMonth)
                        endYear = calendar.get(Calendar.YEAR)
                        endMonth = if (TimeUtils.isOverMonth(year, monthOfYear, dayOfMonth, endYear, endMonth, endDay)
                            && TimeUtils.isEarly(year, monthOfYear, dayOfMonth, endYear, endMonth, endDay)
                        ) calendar.get(Calendar.MONTH) else calendar.get(Calendar.MONTH) + 1
                        endDay = if (!TimeUtils.isOverMonth(year, monthOfYear, dayOfMonth, endYear, endMonth, endDay)) 1 else endDay
                        startYear = year
                        startMonth = monthOfYear
                        startDay = dayOfMonth
                        tvStartTime.text = getDateFormatDisplay(1)
                        tvEndTime.text = getDateFormatDisplay(2)
                        // autoRefresh fires onRefresh, which resets pageNumber and calls getList
                        // with the new dates.
                        smartRefreshLayout.autoRefresh() // 时间变更，重新请求列表
                    }

                    // startYear becomes the picked year; startMonth is the month before the picked
                    // one when the 1st is picked, else the same month. startDay is kept only when
                    // both TimeUtils checks pass against the updated start, otherwise it becomes
                    // 1.
                    2 -> {
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, monthOfYear)
                        calendar.set(Calendar.DATE, dayOfMonth)
                        startYear = calendar.get(Calendar.YEAR)
                        val month = calendar.get(Calendar.MONTH)
                        startMonth = if (dayOfMonth == 1) month - 1 else month
                        startDay = if (TimeUtils.isOverMonth(startYear, startMonth, startDay, year, monthOfYear, dayOfMonth)
                            && TimeUtils.isEarly(startYear, startMonth, startDay, year, monthOfYear, dayOfMonth)
                        ) startDay else 1
                        endYear = year
                        endMonth = monthOfYear
                        endDay = dayOfMonth
                        tvStartTime.text = getDateFormatDisplay(1)
                        tvEndTime.text = getDateFormatDisplay(2)
                        smartRefreshLayout.autoRefresh() // 时间变更，重新请求列表
                    }
                }
            },
            todayYear,
            todayMonth,
            todayDay
        )

        // The earliest selectable date is 365 days ago, with seconds truncated; the latest is
        // tomorrow (86,400,000 ms), so the default end date stays selectable.
        datePickerDialog.datePicker.minDate = (Date().time / 1000 - 60 * 60 * 24 * 365) * 1000
        datePickerDialog.datePicker.maxDate  = Date().time + 86400000
        // Reopens the dialog on the stored start or end date rather than today.
        when (type) {
            1 -> {
                datePickerDialog.datePicker.updateDate(startYear, startMonth, startDay)
            }
            2 -> {
                datePickerDialog.datePicker.updateDate(endYear, endMonth, endDay)
            }
        }
        datePickerDialog.show()
    }

    /**
     * The status layout's custom, empty and error child clicks do nothing.
     */
    override fun onCustomerChildClick(view: View?) {
    }

    override fun onEmptyChildClick(view: View?) {
    }

    override fun onErrorChildClick(view: View?) {
    }


    /**
     * 开始时间 type等于1，type等于2截止结束时间
     */
    private fun getDateFormatRequest(type: Int) : String {
        // Month is shifted to one-based for the request: startMonth 0 gives a date in January,
        // such as 2024-01-05. Any type other than 1–4 returns "".
        if (type == 1) {
            return TimeUtils.getDateFormat(startYear, startMonth + 1, startDay, "yyyy-MM-dd")
        } else if (type == 2) {
            return TimeUtils.getDateFormat(endYear, endMonth + 1, endDay, "yyyy-MM-dd")
        } else if (type == 3) {
            return TimeUtils.getDateFormat(startPercentageYear, startPercentageMonth + 1, starPercentagetDay, "yyyy-MM-dd",true)
        } else if (type == 4) {
            return TimeUtils.getDateFormat(startPercentageYear, startPercentageMonth + 1, starPercentagetDay, "yyyy-MM-dd",false)
        }

        return ""
    }

    /**
     * 开始时间 type等于1，type等于2截止结束时间
     */
    private fun getDateFormatDisplay(type: Int) : String {
        // Only month and day are shown, so the year is not displayed in the date fields.
        if (type == 1) {
            return TimeUtils.getDateFormat(startYear, startMonth + 1, startDay, "MM-dd")
        } else if (type == 2) {
            return TimeUtils.getDateFormat(endYear, endMonth + 1, endDay, "MM-dd")
        } else if (type == 3) {
            return TimeUtils.getDateFormat(startPercentageYear, startPercentageMonth + 1, starPercentagetDay, "MM-dd")
        }
        return ""
    }

}
