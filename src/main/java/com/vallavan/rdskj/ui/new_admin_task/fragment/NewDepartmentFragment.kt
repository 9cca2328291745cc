package com.vallavan.rdskj.ui.new_admin_task.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.utils.TimeUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.ui.new_admin_task.adapter.DepartMentNotifactionAdapter
import com.vallavan.rdskj.ui.new_admin_task.adapter.HeadDeparmentTaskAdapter
import com.vallavan.rdskj.ui.new_admin_task.viewmodel.AdminTaskViewModel
import kotlinx.android.synthetic.main.fragment_new_department.*
import java.util.Calendar
import java.util.Date

class NewDepartmentFragment : NewBaseFragment<AdminTaskViewModel>(),OnStatusChildClickListener {
    var adapter = HeadDeparmentTaskAdapter()
    var notifactionAdapter = DepartMentNotifactionAdapter()

    override fun layoutId(): Int {
        return R.layout.fragment_new_department
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setListener()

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

    }

    private fun loadData(){

    }


    /**
     * 日期显示文本
     * @param type 开始or结束时间 1:开始时间,2:结束时间
     */
    private fun getDateFormatDisplay(type: Int): String? {
        var dateFormatDisplay = ""
        when (type) {
            1 -> dateFormatDisplay = TimeUtils.getDateFormat(startYear, startMonth + 1, startDay, "yyyy.MM.dd")
            2 -> dateFormatDisplay = TimeUtils.getDateFormat(endYear, endMonth + 1, endDay, "yyyy.MM.dd")
        }
        return dateFormatDisplay
    }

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
            },
            todayYear,
            todayMonth,
            todayDay
        )
        val datePicker = datePickerDialog.datePicker
        if (datePicker != null) {
            //当前手机时间内一年
            datePicker.minDate = (Date().time / 1000 - 31536000) * 1000
        }
        if (datePicker != null) {
            //可选择明天
            datePicker.maxDate = Date().time + 86400000
        }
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



    override fun onEmptyChildClick(view: View?) {
    }

    override fun onErrorChildClick(view: View?) {
    }

    override fun onCustomerChildClick(view: View?) {
    }
}
