/*
 * Shows a paged, pull-to-refresh list of administrator orders for one shop, filtered by a start
 * and end date and sorted by a worst or best ranking. initView wires the views and sets the
 * default date range. onResume picks the shop, either the one saved in UserConfig or, when none is
 * saved, one fetched through getOfficeTree, and then calls getList. getList reads the shared
 * fields pageNumber, orderBy, officeId, stationId and the date fields, serializes them with Gson
 * for the view model, and its observer fills or extends the adapter and moves pageNumber on.
 * Changing a date or the ranking resets paging and reloads.
 */
package com.vallavan.rdskj.ui.administrator.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.utils.clickDelay
import com.vallavan.rdskj.app.utils.TimeUtils
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.administrator.adapter.AdministratorAdapter
import com.vallavan.rdskj.ui.administrator.entity.AdministratorsOrder
import com.vallavan.rdskj.ui.administrator.entity.RequestAdministratorsEntity
import com.vallavan.rdskj.ui.administrator.entity.ShopListBean
import com.vallavan.rdskj.ui.administrator.viewmodel.AdministratorsViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_administrator.*
import java.util.Calendar
import java.util.Date

class AdministratorsFragment : NewBaseFragment<AdministratorsViewModel>(), OnStatusChildClickListener {
    companion object {
        fun getInstance(): AdministratorsFragment {
            return AdministratorsFragment()
        }
    }
    override fun layoutId(): Int {
        return R.layout.fragment_administrator
    }

    private var statusLayoutManager: StatusLayoutManager? = null
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        headBackLL.setOnClickListener { requireActivity().finish() }
        // The status manager wraps recyclerView, so getList can swap in an empty layout when the
        // first page has no orders and swap the list back with showSuccessLayout.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerView, requireActivity(), this)
        headTitleTv.text = "监察平台"
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // Refresh restarts at page 1. Load more reuses pageNumber, which getList's observer has
        // already set to the page after the last one received.
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList()

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNumber = 1
                getList()
            }
        })
        adapter.setOnItemClickListener { adapter, view, position ->
            val data:AdministratorsOrder = adapter.data[position] as AdministratorsOrder

            // The order's own stationId is used when present; when it is null the fragment's
            // current stationId is passed. The current orderBy goes along so the detail screen
            // uses the same ranking.
            activity?.let { LaunchConfig.startAdministratorsOrderActivity(it,data.stationId?:stationId, data.id,orderBy) }

        }
        //选择开始时间
        tvStartTime.setOnClickListener {
            showDatePickerDialog(1)
        }
        //选择结束时间
        tvEndTime.setOnClickListener {
            showDatePickerDialog(2)
        }
        // The label shows the ranking in effect. While it reads 劣排名 (orderBy "1"), a click
        // switches to "2" and the 优排名 label, and the reverse. Both branches keep adapter.rangeType
        // equal to orderBy, clear the no-more-data flag left by the previous ranking and reload
        // from page 1.
        ll_right.clickDelay {
            if(tvRight.text=="劣排名"){
                adapter.rangeType = "2"
                orderBy="2"
                tvRight.text="优排名"
                tvRight.setTextColor(ContextCompat.getColor(requireActivity(),R.color.color_45BA73))
                ivRight.setImageResource(R.mipmap.icon_good_range)
                smartRefreshLayout.resetNoMoreData()
                showLoading()
                pageNumber=1
                getList()
            }else{
                adapter.rangeType = "1"
                orderBy="1"
                tvRight.text="劣排名"
                tvRight.setTextColor(ContextCompat.getColor(requireActivity(),R.color.color_FF0E0E))
                ivRight.setImageResource(R.mipmap.icon_bad_range)
                smartRefreshLayout.resetNoMoreData()
                showLoading()
                pageNumber=1
                getList()
            }
        }
        // The default range runs from the first day of the current month to tomorrow, so on the
        // 15th it covers the 1st to the 16th. Months are Calendar's 0-based values, and the format
        // helpers add 1 to them.
        val calendar = Calendar.getInstance()
        todayYear = calendar[Calendar.YEAR]
        todayMonth = calendar[Calendar.MONTH]
        todayDay = calendar[Calendar.DAY_OF_MONTH]

        startYear = todayYear
        startMonth = todayMonth
        startDay=  1

        startPercentageYear = todayYear
        startPercentageMonth = todayMonth
        starPercentagetDay = todayDay

        //结束时间
        var endcalender=Calendar.getInstance()
        // Calendar.add rolls over the month and the year, so on 31 December the end date becomes 1
        // January of the next year.
        endcalender.add(Calendar.DAY_OF_MONTH,1)
        endYear = endcalender[Calendar.YEAR]
        endMonth = endcalender[Calendar.MONTH]
        endDay = endcalender[Calendar.DAY_OF_MONTH]
        tvStartTime.text = getDateFormatDisplay(1)
        tvEndTime.text = getDateFormatDisplay(2)
        //选择门店
        tvAllshop.setOnClickListener {
            activity?.let { it1 ->
                LaunchConfig.startShopSelectActivity(it1)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //重置加载更多状态
        smartRefreshLayout.resetNoMoreData()
        // With no saved shop id (null or empty), getOfficeTree fetches a shop, saves it and loads
        // the list itself. Otherwise the saved shop is shown and loaded directly. This runs on
        // every resume, so each return to the fragment with a saved shop reloads from page 1.
        if(UserConfig.singleton?.getSaveShopInfo()?.id.isNullOrEmpty()){
            getOfficeTree()
        }else{
            tvAllshop.text=UserConfig.singleton?.getSaveShopInfo()?.name
            // A null HDID, or one shorter than 8 characters, leaves stationId empty. Only longer
            // values reach the request as the station id.
            if(UserConfig.singleton?.getSaveShopInfo()?.HDID==null){
                stationId=""
            }else{
                if(UserConfig.singleton?.getSaveShopInfo()?.HDID!!.length<8){
                    stationId=""
                }else{
                    stationId = UserConfig.singleton?.getSaveShopInfo()?.HDID!!
                }
            }
            officeId = UserConfig.singleton?.getSaveShopInfo()?.id.toString()

            showLoading()
            pageNumber=1
            getList()
        }
    }

    /**
     * pageNumber is the next page to request. After each successful response, getList's observer
     * sets it to pageNo + 1. pageSize goes into the request as the string "10".
     */
    var pageNumber: Int =1
    var pageSize: String="10"
    var stationId: String=""
    var officeId: String=""
    var orderId: String=""
    var orderBy: String="1"//排名类型  1：劣排名  2：优排名
    /**
     * The adapter is created when the field is initialized, so initView can attach it before any
     * data arrives.
     */
    private var adapter:AdministratorAdapter = AdministratorAdapter()

    /**
     * The request holds orderBy, a fixed "1", the user id, officeId, the page, pageSize,
     * stationId, an empty string and the start and end dates as yyyy-MM-dd. It is built only when
     * UserConfig has a user id; otherwise entity stays null when it is serialized.
     */
    fun getList(){
        var entity:RequestAdministratorsEntity?=null
        UserConfig.singleton?.userId()?.let {
            entity= RequestAdministratorsEntity(orderBy,"1", it,officeId,
                pageNumber.toString(), pageSize, stationId,"",getDateFormatRequest(1), getDateFormatRequest(2))
        }
        // Page 1 replaces the adapter's data and later pages are appended. For example, with
        // totalPage 3, responses for pages 1, 2 and 3 set pageNumber to 2, 3 and 4. A response
        // reporting pageNo 4 then ends loading with no more data.
        viewModel.getAdminList(Gson().toJson(entity)).observe(this) {
            dismissLoading()
            if (it.isSuccess) {
                if (it.data.pageNo == 1) {
                    // An empty or null first page shows the empty layout and stops paging.
                    // Returning here skips the success layout and leaves pageNumber unchanged.
                    if(it.data.orderList==null||it.data.orderList.isEmpty()){
                        statusLayoutManager?.showEmptyLayout()
                        smartRefreshLayout.finishRefreshWithNoMoreData()
                        return@observe
                    }
                    smartRefreshLayout.finishRefresh()
                    adapter?.setNewData(it.data.orderList)
                }else {
                    if(it.data.pageNo>it.data.totalPage){
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        return@observe
                    }
                    if(it.data.orderList!=null) {
                        adapter?.addData(it.data.orderList)
                    }

                }
                // Ends the load-more indicator after a page is applied. On failure, both
                // indicators are ended below and the server message, if any, is shown as a toast;
                // pageNumber does not change.
                smartRefreshLayout.finishLoadMore(true)
                pageNumber = it.data.pageNo+1
                statusLayoutManager?.showSuccessLayout()
            } else {
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore(true)
                it.msg?.let { it1 -> ToastUtils.showShort(activity,it1) }
            }
        }
    }

    /**
     * These callbacks are required by OnStatusChildClickListener, since this fragment is passed to
     * the status manager in initView. Clicks on the empty, error and custom views trigger no
     * action here.
     */
    override fun onEmptyChildClick(view: View?) {

    }

    override fun onErrorChildClick(view: View?) {

    }

    override fun onCustomerChildClick(view: View?) {

    }

    //时间选择-----------------------------------------------------------------------------------------------------------
    //1份额时间
    private var starPercentagetDay = 0
    /**
     * These fields are set to today in initView. Only the type 3 and 4 branches of the format
     * helpers read them.
     */
    private var startPercentageMonth = 0
    private var startPercentageYear = 0
    //2开始时间
    private var startYear = 0
    private var startMonth = 0
    private var startDay = 0
    // 3结束时间
    private var endYear = 0
    private var endMonth = 0
    private var endDay = 0
    //4今日
    private var todayYear = 0
    private var todayMonth = 0
    private var todayDay = 0

    /**
     * Opens a date picker for the start date (type 1) or the end date (type 2). The dialog is
     * created at today's date and then moved to the stored start or end date. A pick updates both
     * ends of the range through the TimeUtils checks, refreshes both labels and calls autoRefresh,
     * which runs onRefresh and reloads from page 1.
     */
    private fun showDatePickerDialog(type: Int) {
        val datePickerDialog= context?.let {
            DatePickerDialog(
                it,{ _: DatePicker?, year: Int, month: Int, day: Int ->
                    when(type){
                        1->{
                            var mTime = Calendar.getInstance()
                            mTime.set(Calendar.YEAR, year)
                            mTime.set(Calendar.MONTH, month)
                            mTime[Calendar.DAY_OF_MONTH] = day
                            endYear = year
                            endMonth = if(TimeUtils.isOverMonth(year,month,day,endYear,endMonth,endDay)&&TimeUtils.isEarly(year,month,day,endYear,endMonth,endDay)){
                                mTime[Calendar.MONTH]//月份
                            }else{
                                mTime[Calendar.MONTH] +1//月份
                            }
                            endDay =if(!TimeUtils.isOverMonth(year,month,day,endYear,endMonth,endDay)){
                                1
                            }else{
                                endDay
                            }

                            //日期的开始时间
                            startYear = year
                            startMonth = month

                            startDay = day

                            tvStartTime.text = getDateFormatDisplay(1)
                            tvEndTime.text = getDateFormatDisplay(2)
                            smartRefreshLayout.autoRefresh()
                        }
                        2->{
                            var mTime= Calendar.getInstance()
                            mTime.set(Calendar.YEAR, year)
                            mTime.set(Calendar.MONTH, month)
                            mTime[Calendar.DAY_OF_MONTH] = day
                            startYear = mTime.get(Calendar.YEAR)
                            // Picking the first day of a month sets startMonth to the month before
                            // it. For example, picking 1 May (month 4) gives startMonth 3.
                            startMonth=if(day==1){
                                mTime.get(Calendar.MONTH)-1
                            }else{
                                mTime.get(Calendar.MONTH)
                            }
                            startDay =if(TimeUtils.isOverMonth(startYear,startMonth,startDay,year,month,day)&&TimeUtils.isEarly(startYear,startMonth,startDay,year,month,day)){
                                startDay
                            }else{
                                1
                            }

                            //日期的结束时间
                            endYear = year
                            endMonth = month
                            endDay = day
                            tvStartTime.text = getDateFormatDisplay(1)
                            tvEndTime.text = getDateFormatDisplay(2)
                            smartRefreshLayout.autoRefresh()
                        }
                    }

                },
                todayYear,
                todayMonth,
                todayDay
            )
        }
        val datePicker = datePickerDialog?.datePicker
        // minDate takes now, truncated to whole seconds, subtracts 365 × 86,400 s and converts
        // back to milliseconds, so the earliest selectable day is 365 days ago. maxDate is now
        // plus 24 hours, so tomorrow can be picked, matching the default end date.
        datePicker?.minDate = ((Date().time/1000) -86400*365 ) * 1000
        datePicker?.maxDate = Date().time + 24*3600*1000


        // The stored date is applied after the bounds are set, so the picker opens on the current
        // start or end date instead of today.
        when (type) {
            1 -> {
                datePicker?.updateDate(startYear ,startMonth, startDay)
            }
            2 -> {
                datePicker?.updateDate(endYear, endMonth,  endDay)
            }
        }
        datePickerDialog?.show()
    }

    /**
     * func  选中日期时间格式化返回date样式
     * @param type       1 - 开始时间      2 - 结束时间  3、4-份额计算
     * @return 时间 yyyy-MM-dd
     */
    private fun getDateFormatRequest(type: Int): String {
        // Stored months are 0-based Calendar values, so each branch passes month + 1; startMonth 2
        // is passed as 3, the third month. getList uses only types 1 and 2. Types 3 and 4 also
        // pass a boolean to TimeUtils, and any other type returns an empty string.
        when (type) {
            1 -> {
                return  TimeUtils.getDateFormat(startYear,startMonth+1,startDay, "yyyy-MM-dd")
            }
            2 -> {
                return  TimeUtils.getDateFormat(endYear,endMonth+1,endDay,  "yyyy-MM-dd") }
            3 -> {
                return  TimeUtils.getDateFormat(  startPercentageYear,  startPercentageMonth +1, starPercentagetDay, "yyyy-MM-dd",true) }
            4 -> {
                return  TimeUtils.getDateFormat(  startPercentageYear,  startPercentageMonth +1, starPercentagetDay, "yyyy-MM-dd",false) }
            else -> return ""
        }
    }

    /**
     * func  选中日期时间格式化显示date样式
     * @param type       1 - 开始时间      2 - 结束时间  3-份额计算
     * @return 时间 MM-DD
     */
    private fun getDateFormatDisplay(type: Int): String {
        // Uses the same month + 1 conversion with the MM-dd pattern for the on-screen labels.
        // Types other than 1, 2 and 3 return an empty string.
        when (type) {
            1 -> {
                return  TimeUtils.getDateFormat(startYear,startMonth+1,startDay,  "MM-dd")
            }
            2 -> {
                return  TimeUtils.getDateFormat(endYear,endMonth+1,endDay,  "MM-dd")
            }
            3 -> {
                return  TimeUtils.getDateFormat(  startPercentageYear,  startPercentageMonth +1, starPercentagetDay, "MM-dd")
            }
            else -> return ""
        }
    }


    /**
     * Fetches the office tree for the user id and saves its root in UserConfig, so later onResume
     * calls take the saved-shop path. finishRefresh(300) ends any pull-to-refresh after a 300 ms
     * delay. On success it applies the same HDID rule as onResume, sets officeId to empty when the
     * id is null, and loads page 1. On failure it shows only the message and does not request the
     * list.
     */
    fun getOfficeTree() {
        val param = ShopListBean(UserConfig.singleton?.userId())
        viewModel.officeTtree(param).observe(this) {
            smartRefreshLayout.finishRefresh(300)
            dismissLoading()
            if (it.isSuccess) {
                UserConfig.singleton?.setSaveShopInfo(it.data?.officeTree)
                tvAllshop.text=it.data?.officeTree?.name
                if(it.data?.officeTree?.HDID==null){
                    stationId=""
                }else{
                    if(it.data?.officeTree?.HDID!!.length<8){
                        stationId=""
                    }else{
                        stationId = it.data?.officeTree?.HDID!!
                    }
                }
                officeId = it.data?.officeTree?.id ?: ""
                showLoading()
                pageNumber=1
                getList()
            } else {
                it.msg?.let { it1 -> ToastUtils.showShort(activity,it1) }
            }
        }
    }


}
