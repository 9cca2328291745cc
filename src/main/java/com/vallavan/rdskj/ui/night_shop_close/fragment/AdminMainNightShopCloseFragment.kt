/*
 * Runs the admin night-shop-close home list, filtered by office, search title and a start/end date
 * range, and paged 20 rows at a time. initView creates the date picker, wires listeners, sets up
 * the status layout, loads the office list and fires autoRefresh. Office picks, date picks and
 * error retries all go through autoRefresh into onRefresh, which resets pageNo to 1. Load-more
 * raises pageNo before loadData, and loadData lowers it again on failure. Both date labels hold
 * "/" for display, and loadData turns them back to "-" for the request.
 */
package com.vallavan.rdskj.ui.night_shop_close.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.utils.DateChoseUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.new_admin_task.dialog.OfficeListDialog
import com.vallavan.rdskj.ui.new_admin_task.dialog.OnCheckOfficeListener
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeData
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentBean
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeNameListBean
import com.vallavan.rdskj.ui.new_admin_task.viewmodel.AdminTaskViewModel
import com.vallavan.rdskj.ui.night_shop_close.act.AdminMainNightCloseListActivity
import com.vallavan.rdskj.ui.night_shop_close.adapter.NightShopCloseAdapter
import com.vallavan.rdskj.ui.night_shop_close.viewmodel.AdminMainNightShopCloseViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_admin_main_night_shop_close.*
import java.util.Calendar

/**
 * 管理员端 夜店下架首页
 */
class AdminMainNightShopCloseFragment : NewBaseFragment<AdminMainNightShopCloseViewModel>() , OnStatusChildClickListener {
    private var datePicker: DateChoseUtils? = null
    private  var statusLayoutManager: StatusLayoutManager? = null

    private var todayYear = 0
    private var todayMonth = 0
    private var todayDay = 0
    private var startYear = 0
    private var startMonth = 0
    private var startDay = 0
    private var endYear = 0
    private var endMonth = 0
    private var endDay = 0

    var adapter = NightShopCloseAdapter()
    /**
     * Sent to the server as a string, unchanged on every request.
     */
    var  pageSize: String = "20"
    /**
     * One-based page counter shared by the refresh, load-more and search handlers and by the
     * result handling in loadData.
     */
    var  pageNo: Int = 1
    /**
     * Empty until an office is picked in the dialog; it is then replaced by the chosen
     * OfficeData.id.
     */
    var  officeId: String = ""
    /**
     * Filled by getofficeList and handed to OfficeListDialog by reference, so the ischeck flags
     * set in onCheck persist between dialog openings.
     */
    private val officeList = ArrayList<OfficeData>()

    override fun onErrorChildClick(view: View) {
        // autoRefresh goes through onRefresh, so a retry always reloads from page 1.
        smartRefreshLayout.autoRefresh()
    }

    override fun onEmptyChildClick(view: View) {}
    override fun onCustomerChildClick(view: View) {}

    override fun layoutId(): Int {
        return R.layout.fragment_admin_main_night_shop_close
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Must run before setListener, because setListener registers the picker callback through
        // datePicker?. and would silently skip it while datePicker is null.
        datePicker = DateChoseUtils(activity)
        setListener()

        //获取今天的日期
        val calendar = Calendar.getInstance()
        todayYear = calendar[Calendar.YEAR]
        todayMonth = calendar[Calendar.MONTH]
        todayDay = calendar[Calendar.DAY_OF_MONTH]
        //开始日期
        startYear = todayYear
        startMonth = todayMonth
        startDay = todayDay
        //获取明天的日期
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        endYear = calendar[Calendar.YEAR]
        endMonth = calendar[Calendar.MONTH]
        endDay = calendar[Calendar.DAY_OF_MONTH]

        //展示日期（1 开始日期，2 结束日期）
        tv_date_start.text = datePicker?.getDateFormatDisplay(1).toString().replace("-","/")
        tv_date_end.text = datePicker?.getDateFormatDisplay(2).toString().replace("-","/")

        // Passing this makes onErrorChildClick the retry handler for the error view wrapped around
        // recyclerview.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            recyclerview,
            requireActivity(),
            this
        )
        recyclerview.layoutManager = LinearLayoutManager(activity)
        recyclerview.adapter = adapter

        // The office list arrives asynchronously, so the dropdown shows an empty list if it is
        // opened before the reply comes back.
        getofficeList()

        // The first page is requested through onRefresh rather than by calling loadData directly.
        smartRefreshLayout.autoRefresh()
    }

    /**
     * 点击事件
     */
    private fun setListener() {
        headBackLL.setOnClickListener {
            requireActivity().finish()
        }

        // 开始日期按钮
        tv_date_start.setOnClickListener {
            KeyboardUtils.hideSoftInput(et_search)
            datePicker?.showDatePickerDialog(1)
        }

        // 结束日期按钮
        tv_date_end.setOnClickListener {
            KeyboardUtils.hideSoftInput(et_search)
            datePicker?.showDatePickerDialog(2)
        }
        //下拉
        iv_arr_down.setOnClickListener{
            KeyboardUtils.hideSoftInput(et_search)

            OfficeListDialog.start(requireActivity(), officeList, object : OnCheckOfficeListener {
                override fun onCheck(data: OfficeData) {
                    // Clearing every flag before marking data keeps exactly one office checked,
                    // and the refresh reloads page 1 for that office.
                    officeList.forEach { it.ischeck = false }
                    data.ischeck = true
                    officeId = data.id
                    smartRefreshLayout.autoRefresh()
                }
            })

        }

        datePicker?.setOnDatePickerDialogListener(
            object : DateChoseUtils.OnDatePickerDialogListener {
                // Both labels are re-read whichever date changed, and the list then reloads from
                // page 1.
                override fun onDatePickerClick(type: Int) {
                    if (type == 1) {
                        //开始日期
                        tv_date_start.text =
                            datePicker?.getDateFormatDisplay(1).toString().replace("-","/")
                        tv_date_end.text = datePicker?.getDateFormatDisplay(2).toString().replace("-","/")
                    } else {
                        //结束日期
                        tv_date_start.text =
                            datePicker?.getDateFormatDisplay(1).toString().replace("-","/")
                        tv_date_end.text = datePicker?.getDateFormatDisplay(2).toString().replace("-","/")
                    }
                    smartRefreshLayout.autoRefresh()

                }
            })

        //根据条件搜索
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search key reloads page 1 directly, without the refresh animation; returning
                // false leaves the editor action to default handling.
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
                // Incremented before the request; a failed response in loadData decrements it so
                // the same page is asked for again.
                pageNo += 1
                loadData()
            }
        })

        // The position indexes adapter.data, and both counts are passed as strings, so a null
        // count arrives as "null".
        adapter.setOnItemClickListener { _, view, position ->

            startActivity(Intent(requireActivity(), AdminMainNightCloseListActivity::class.java)
                .putExtra("state",1)
                .putExtra("taskMasterId",adapter.data[position]?.id)
                .putExtra("leftCount",adapter.data[position]?.pending.toString())
                .putExtra("rightCount",adapter.data[position]?.alreadyAudit.toString())

            )
        }

    }
    /**
     * 获取首页夜间管理数据
     */
    private fun loadData() {
        // A new AdminTaskViewModel and a new LiveData are created on each call, and each one is
        // observed with this fragment as owner.
        val model = AdminTaskViewModel()
        model.getDeapatMentMainTaskData(
            NewDepartmentBean(
                officeId = officeId,
                title = et_search.text.toString(),
                beginTime = tv_date_start.text.toString().replace("/","-"),
                endTime = tv_date_end.text.toString().replace("/","-"),
                pageNo = pageNo,
                pageSize = pageSize,
                feedbackType = "1"
            )
        ).observe(this) {
            if (it.code == "SUCCESS") {
                // On page 1 the rows replace the list, or the empty layout is shown when nothing
                // comes back.
                if (pageNo == 1) {
                    smartRefreshLayout.finishRefresh()
                    if (it.data != null && !it.data?.element.isNullOrEmpty()) {
                        statusLayoutManager?.showSuccessLayout()
                        adapter.setNewData(it.data?.element)

                    } else {
                        statusLayoutManager?.showEmptyLayout()
                    }
                } else {
                    // Later pages append; an empty page ends paging with no-more-data instead of
                    // finishing normally.
                    if (it.data != null && !it.data?.element.isNullOrEmpty()) {
                        adapter.addData(it.data?.element!!)
                        smartRefreshLayout.finishLoadMore()
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }

            } else {
                // On failure pageNo steps back, never below 1, e.g. a failed page 3 leaves pageNo
                // at 2, and both refresh and load-more indicators are stopped.
                if (pageNo > 1) pageNo -= 1
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore()
            }
        }
    }
    /**
     * 获取机构名称列表
     */
    private fun getofficeList(){
        val model = AdminTaskViewModel()
        model.getOfficeNameList(OfficeNameListBean()).observe(this,{
            if(it.code == "SUCCESS"){
                // A "全部" entry is placed first, ahead of the server's offices, and filterNotNull
                // drops null entries from the reply.
                officeList.add(OfficeData("","",false,"","","","全部","","",0.0,"","","","" ))
                officeList.addAll(it.data!!.filterNotNull())
            }
        })
    }
}
