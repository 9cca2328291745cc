/*
 * Shows a strip of dates and the shifts for the selected one, in one of two modes fixed by
 * isShopManager. A manager sees an editable list of staff shifts; a member sees a single line with
 * their own shift and remark. lazyLoadData starts the chain: getDateList, then showDates, which
 * marks the selection, then getWorkTimeList. A manager's edits to status and times change only the
 * row items until confirm sends workEdit and reloads the dates; cancel reloads the shifts and
 * drops those local changes.
 */
package com.vallavan.rdskj.ui.worktime.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.dialog.SelectDialog
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.listener.OnConfirmClickListener
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.ui.worktime.adapter.DateAdapter
import com.vallavan.rdskj.ui.worktime.adapter.WorkTimeAdapter
import com.vallavan.rdskj.ui.worktime.dialog.InfoEditDialog
import com.vallavan.rdskj.ui.worktime.entity.DateBean
import com.vallavan.rdskj.ui.worktime.entity.WorkDataBean
import com.vallavan.rdskj.ui.worktime.entity.WorkEditBean
import com.vallavan.rdskj.ui.worktime.entity.WorkRemarkEditBean
import com.vallavan.rdskj.ui.worktime.entity.WorkTimeBean
import com.vallavan.rdskj.ui.worktime.viewmodel.WorkTimeViewModel
import kotlinx.android.synthetic.main.fragment_work_time.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 排班：店长按日期查看、编辑店员的班次和备注；店员查看自己某天的班次
 */
class WorkTimeFragment : NewBaseFragment<WorkTimeViewModel>() {
    val dateAdapter = DateAdapter()
    val workTimeAdapter = WorkTimeAdapter()
    /**
     * Read once, when the fragment is created, so a role change needs a new fragment.
     */
    private val isShopManager = UserConfig.singleton?.isShopManager == true
    /**
     * Picker choices run from "00:00" to "23:00", and SelectDialog returns an index into this
     * list.
     */
    private val times = MutableList(24) { String.format("%02d:00", it) }
    /**
     * Today as yyyy-MM-dd. A date is selected only when its date string equals this text exactly.
     */
    private var selectedDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
    private var selected: DateBean? = null

    companion object {
        fun getInstance() = WorkTimeFragment()
    }

    override fun layoutId(): Int = R.layout.fragment_work_time

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("排班")
        headBackLL.setOnClickListener {
            mEventBus.post(LocalEvent<Any>("openDrawer"))
        }
        rvDate.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvDate.adapter = dateAdapter
        rvWorkTime.layoutManager = LinearLayoutManager(activity)
        rvWorkTime.adapter = workTimeAdapter
        rvWorkTime.visibility = if (isShopManager) View.VISIBLE else View.GONE
        llMember.visibility = if (isShopManager) View.GONE else View.VISIBLE

        dateAdapter.setOnItemClickListener { _, _, position ->
            selectedDate = dateAdapter.data[position].date
            showDates(dateAdapter.data)
        }

        workTimeAdapter.setOnItemChildClickListener { _, view, position ->
            val item = workTimeAdapter.data[position]
            when (view.id) {
                R.id.tv_work_edit -> {
                    // Today is recomputed at tap time. On today's date the button edits the
                    // remark; on any other date it expands or collapses the row.
                    if (selectedDate == SimpleDateFormat("yyyy-MM-dd").format(Date())) {
                        InfoEditDialog.start(requireActivity(), "备注", "请输入备注", object : OnConfirmClickListener<String> {
                            override fun onConfirmClick(t: String) {
                                viewModel.workRemarkEdit(WorkRemarkEditBean(logId = item.logId, remark = t)).observe(this@WorkTimeFragment) {
                                    // A saved remark reloads the shifts; a failure shows the
                                    // message instead.
                                    if (it.isSuccess) getWorkTimeList() else ToastUtils.showShort(activity, it.msg)
                                }
                            }
                        })
                    } else {
                        item.isExpand = !item.isExpand
                        workTimeAdapter.notifyItemChanged(position)
                    }
                }
                R.id.radio_work, R.id.radio_rest -> {
                    // Working or resting is kept only on the row item until confirm, and cancel
                    // reloads the list and drops it.
                    item.workStatus = view.id == R.id.radio_work
                    workTimeAdapter.notifyItemChanged(position)
                }
                R.id.tv_start_time, R.id.tv_end_time -> {
                    SelectDialog.start(requireActivity(), times, object : OnConfirmClickListener<Int> {
                        override fun onConfirmClick(t: Int) {
                            // t is an index into times, so picking index 9 stores "09:00" as the
                            // begin or end time.
                            if (view.id == R.id.tv_start_time) item.beginTime = times[t] else item.endTime = times[t]
                            workTimeAdapter.notifyItemChanged(position)
                        }
                    })
                }
                R.id.tv_cancel -> getWorkTimeList()
                R.id.tv_confirm -> {
                    // Times are required only for a working day.
                    if (item.workStatus && item.beginTime.isNullOrEmpty()) {
                        ToastUtils.showShort(activity, "请选择上班时间")
                        return@setOnItemChildClickListener
                    }
                    if (item.workStatus && item.endTime.isNullOrEmpty()) {
                        ToastUtils.showShort(activity, "请选择下班时间")
                        return@setOnItemChildClickListener
                    }
                    // A working day sends logType "1" with both times; a rest day sends logType
                    // "2" with empty times.
                    val bean = if (item.workStatus) WorkEditBean(beginTime = item.beginTime, endTime = item.endTime, logId = item.logId, logType = "1")
                    else WorkEditBean(beginTime = "", endTime = "", logId = item.logId, logType = "2")
                    viewModel.workEdit(bean).observe(this) {
                        if (it.isSuccess) {
                            // Reloads the dates, which runs showDates and then reloads the shift
                            // list.
                            getDateList()
                        } else {
                            ToastUtils.showShort(activity, it.msg)
                        }
                    }
                }
            }
        }
    }

    override fun lazyLoadData() {
        getDateList()
    }

    private fun getDateList() {
        // Managers send a default WorkDataBean, while members use a call that takes no arguments.
        val dateList = if (isShopManager) viewModel.getDateList(WorkDataBean()) else viewModel.getDataListForShopMember()
        dateList.observe(this) {
            if (it.isSuccess) {
                // A missing list is treated as empty.
                showDates(it.data ?: listOf())
            } else {
                ToastUtils.showShort(activity, it.msg)
            }
        }
    }

    /** Marks the chosen date (today at first) and loads its shifts. */
    private fun showDates(dates: List<DateBean>) {
        // Example: if no date equals selectedDate, the first date is marked and becomes
        // selectedDate. An empty list leaves selected null, so the shift load is skipped.
        dates.forEach { it.isSelected = it.date == selectedDate }
        selected = dates.firstOrNull { it.isSelected } ?: dates.firstOrNull()?.also {
            it.isSelected = true
            selectedDate = it.date
        }
        dateAdapter.setNewData(dates)
        getWorkTimeList()
    }

    private fun getWorkTimeList() {
        // Nothing loads until a date has been selected.
        val date = selected ?: return
        val bean = WorkTimeBean(UserConfig.singleton?.userId() + "", date.calendarId)
        if (isShopManager) {
            viewModel.getWorkTimeList(bean).observe(this) {
                if (it.isSuccess) {
                    // Set before setNewData so the rows bind with the chosen date and weekday; the
                    // weekday falls back to 1.
                    workTimeAdapter.date = selectedDate
                    workTimeAdapter.dayofWeek = selected?.dayOfWeek ?: 1
                    workTimeAdapter.setNewData(it.data)
                } else {
                    ToastUtils.showShort(activity, it.msg)
                }
            }
        } else {
            viewModel.getWorkTimeListForShopMember(bean).observe(this) {
                if (it.isSuccess) {
                    // logType "1" shows the begin and end times joined by a dash, "2" shows the
                    // rest text, and any other value shows the unscheduled text.
                    tvMemberWorkTime.text = when (it.data.logType) {
                        "1" -> "${it.data.beginTime}-${it.data.endTime}"
                        "2" -> "休息"
                        else -> "未排班"
                    }
                    tvMemberRemark.text = it.data.remark
                } else {
                    ToastUtils.showShort(activity, it.msg)
                }
            }
        }
    }
}
