/*
 * Lets a screen pick a start and end date with an Android DatePickerDialog and returns the picks
 * as formatted strings. The constructor sets the range to the first of this month through
 * tomorrow, and sets a fixed "today" used by types 3 and 4. showDatePickerDialog(1 or 2) opens on
 * the stored start or end and checks the new pick against the other end. If it passes, the pick is
 * stored and the listener is called with the same type. Months are zero-based, as in Calendar, so
 * every formatter adds 1.
 */
package com.vallavan.rdskj.app.utils

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import com.vallavan.rdskj.app.MyApplication
import java.util.Calendar
import java.util.Date

class DateChoseUtils(context: Context?) {
    private var todayYear = 0//当前的年
    private var todayMonth = 0//当前的月
    private var todayDay = 0//当前的日
    private var startYear = 0//开始的年
    private var startMonth = 0//开始的月
    private var startDay = 0//开始的日
    private var endYear = 0//结束的年
    private var endMonth = 0//结束的月
    private var endDay = 0//结束的日

    /**
     * Assigned only in init, so these always hold today's date; they feed types 3 and 4 of the
     * formatters and type 3 of getCheckDateToString.
     */
    private var startPercentageYear = 0//回显开始的年
    private var startPercentageMonth = 0//回显开始的月
    private var starPercentagetDay = 0//回显开始的日

    //初始化参数
    init {
        val calendar = Calendar.getInstance()
        todayYear = calendar[Calendar.YEAR]
        todayMonth = calendar[Calendar.MONTH]
        todayDay = calendar[Calendar.DAY_OF_MONTH]
        startYear = todayYear
        startMonth = todayMonth
        // The start defaults to day 1 of the current month, not today.
        startDay = 1
        startPercentageYear = startYear
        startPercentageMonth = startMonth
        starPercentagetDay = todayDay
        val endCalendar = Calendar.getInstance()
        // add rolls over month and year ends, so on the last day of a month the default end is the
        // 1st of the next month.
        endCalendar.add(Calendar.DAY_OF_MONTH, 1) //增加一天
        endYear = endCalendar[Calendar.YEAR]
        endMonth = endCalendar[Calendar.MONTH]
        endDay = endCalendar[Calendar.DAY_OF_MONTH]
    }

    var context: Context? = context


    /**
     * Type 1 edits the start and type 2 the end; any other value still shows a picker but ignores
     * the choice. With a null context no dialog is built and every ?. call below is skipped.
     */
    fun showDatePickerDialog(type: Int) {
        val datePickerDialog: DatePickerDialog? =
                context?.let {
                    DatePickerDialog(
                        it,
                        { view, year, month, dayOfMonth ->
                            when (type) {
                                1 -> {
                                    val c = Calendar.getInstance()
                                    c.set(Calendar.YEAR, year)
                                    c.set(Calendar.MONTH, month)
                                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                                    //判断开始时间不能大于等于结束时间
                                    val start = getCheckDateToString(
                                        1,
                                        year,
                                        month,
                                        dayOfMonth
                                    ).replace("-", "").toInt()
                                    // With the yyyy-MM-dd pattern, removing the dashes gives an
                                    // eight-digit yyyyMMdd number, so a plain integer comparison
                                    // orders the dates; the new start is checked against the
                                    // stored end.
                                    val end = getCheckDateToString(
                                        2,
                                        endYear,
                                        endMonth,
                                        endDay
                                    ).replace("-","").toInt()
                                    // Equal dates are refused as well, so start and end can never
                                    // be the same day.
                                    if (start >= end){
                                        //判断开始时间不能大于等于结束时间
                                        ToastUtils.showShort(
                                            MyApplication.instance(),
                                            "开始时间不能大于等于结束时间"
                                        )
                                        // Leaving the lambda early keeps the old start and skips
                                        // the listener.
                                        return@DatePickerDialog
                                    }
                                    // Values are stored before the callback, so a listener that
                                    // reads back sees the new start.
                                    startYear = year
                                    startMonth = month
                                    startDay = dayOfMonth
                                    if (listener != null) {
                                        listener!!.onDatePickerClick(1)
                                    }
                                }
                                2 -> {
                                    val c2 = Calendar.getInstance()
                                    c2.set(Calendar.YEAR, year)
                                    c2.set(Calendar.MONTH, month)
                                    c2.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                                    //判断开始时间不能大于等于结束时间
                                    val start =  getCheckDateToString(
                                        1,
                                        startYear,
                                        startMonth,
                                        startDay
                                    ).replace("-", "").toInt()
                                    // Mirror of the start case: the picked end is compared with
                                    // the stored start.
                                    val end =  getCheckDateToString(
                                        2,
                                        year,
                                        month,
                                        dayOfMonth
                                    ).replace("-", "").toInt()
                                    if (start >= end){
                                        //判断开始时间不能大于等于结束时间
                                        ToastUtils.showShort(
                                            MyApplication.instance(),
                                            "开始时间不能大于等于结束时间"
                                        )
                                        // The old end is kept and no callback fires.
                                        return@DatePickerDialog
                                    }
                                    endYear = year
                                    endMonth = month
                                    endDay = dayOfMonth
                                    if (listener != null) {
                                        listener!!.onDatePickerClick(2)
                                    }
                                }
                            }
                        },
                        todayYear,
                        todayMonth,
                        todayDay
                    )
                }


        // Truncates to seconds, subtracts 31,536,000 seconds (365 days) and converts back to
        // milliseconds, so the earliest pickable day is one year before now; Date().time is a
        // Long, so the product stays in Long.
        datePickerDialog?.datePicker?.minDate = (Date().time / 1000 - 3600 * 24 * 365) * 1000
        // 86,400,000 ms allows at most one day past now, which matches the default end of
        // tomorrow.
        datePickerDialog?.datePicker?.maxDate = Date().time + 3600 * 24 * 1000
        // The dialog was built on today; this moves it to the stored value so it reopens on the
        // last accepted pick.
        when (type) {
            1 -> {
                datePickerDialog?.datePicker?.updateDate(startYear, startMonth, startDay)
            }
            2 -> {
                datePickerDialog?.datePicker?.updateDate(endYear, endMonth, endDay)
            }
        }
        datePickerDialog?.show()
    }

    /**
     * 得到发送给后台的时间格式
     */
    fun getDateFormatRequest(dateType: Int): String {
        // Any type other than 1 to 4 returns an empty string.
        var time = ""
        when (dateType) {
            1 -> time =
                TimeUtils.getDateFormat(startYear, startMonth + 1, startDay, "yyyy-MM-dd")
            2 -> time =
                TimeUtils.getDateFormat(endYear, endMonth + 1, endDay, "yyyy-MM-dd")
            // Types 3 and 4 format the same stored day and differ only in the boolean passed to
            // TimeUtils.getDateFormat.
            3 -> {
                time = TimeUtils.getDateFormat(
                    startPercentageYear,
                    startPercentageMonth + 1,
                    starPercentagetDay,
                    "yyyy-MM-dd",
                    true
                )
            }
            4 -> {
                time = TimeUtils.getDateFormat(
                    startPercentageYear,
                    startPercentageMonth + 1,
                    starPercentagetDay,
                    "yyyy-MM-dd",
                    false
                )
            }
        }
        return time
    }

    /**
     * 得到日期显示格式
     */
    fun getDateFormatDisplay(dateType: Int): String {
        var time = ""
        when (dateType) {
            1 -> time =
                TimeUtils.getDateFormat(startYear, startMonth + 1, startDay, "yyyy-MM-dd")
            2 -> time =
                TimeUtils.getDateFormat(endYear, endMonth + 1, endDay, "yyyy-MM-dd")
            // Only type 3 uses the short MM-dd form here; type 4 and any other value return an
            // empty string.
            3 -> time =
                TimeUtils.getDateFormat(
                    startPercentageYear,
                    startPercentageMonth + 1,
                    starPercentagetDay,
                    "MM-dd"
                )
        }
        return time
    }

    /**
     * 保存判断的时间为0000-00-00格式
     */
    fun getCheckDateToString(dateType: Int, year: Int, month: Int, day: Int): String {
        var time = ""
        when (dateType) {
            // Types 1 and 2 format the passed arguments the same way; the number only marks which
            // side is being checked.
            1 -> time =
                TimeUtils.getDateFormat(year, month + 1, day, "yyyy-MM-dd")
            2 -> time =
                TimeUtils.getDateFormat(year, month + 1, day, "yyyy-MM-dd")
            // Type 3 ignores the arguments and formats the stored today fields.
            3 -> time =
                TimeUtils.getDateFormat(
                    startPercentageYear,
                    startPercentageMonth + 1,
                    starPercentagetDay,
                    "MM-dd"
                )
        }
        return time
    }

    /**
     * Can also be set through setOnDatePickerDialogListener; while it is null, accepted picks are
     * stored without any callback.
     */
    var listener: OnDatePickerDialogListener? = null

    interface OnDatePickerDialogListener {
        fun onDatePickerClick(type:Int)
    }

    fun setOnDatePickerDialogListener(listener: OnDatePickerDialogListener){
        this.listener = listener
    }


}
