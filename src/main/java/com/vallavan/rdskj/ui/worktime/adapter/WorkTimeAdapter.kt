/*
 * Binds each WorkTimeEntity to a row with a collapsed summary (name, schedule text, remark and an
 * action button) and an expanded edit panel (work/rest radio group, begin and end time fields,
 * cancel and confirm). The isExpand flag picks which panel shows, and the adapter-wide date
 * compared with today decides the action button's visibility and text. The adapter never changes
 * items itself. It registers child clicks so the owning screen handles the taps, updates the
 * entity and rebinds the row.
 */
package com.vallavan.rdskj.ui.worktime.adapter

import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.worktime.entity.WorkTimeEntity
import java.text.SimpleDateFormat
import java.util.Date

class WorkTimeAdapter : BaseQuickAdapter<WorkTimeEntity, BaseViewHolder>(R.layout.item_work_time) {
    var dayofWeek: Int = 1
    /**
     * Day shared by every row, in yyyy-MM-dd form. convert parses it for each row, so it must be
     * set before the list binds, and the list needs a refresh after it changes.
     */
    var date: String = ""

    override fun convert(helper: BaseViewHolder?, item: WorkTimeEntity?) {
        val rgWorkStatus = helper?.getView<RadioGroup>(R.id.rg_work_status)
        helper?.setText(R.id.tv_member_name, item?.username)
        // "0" gets a red fixed label, "1" shows beginTime-endTime, and "2" gets another fixed
        // label in the normal colour. Any other value sets nothing, so the view keeps whatever
        // text it last held.
        when (item?.logType) {
            "0" -> {
                helper?.setTextColor(R.id.tv_work_time, ContextCompat.getColor(mContext, R.color.color_F95758))
                helper?.setText(R.id.tv_work_time, "未排班")
            }
            "1" -> {
                helper?.setTextColor(R.id.tv_work_time, ContextCompat.getColor(mContext, R.color.color_333333))
                helper?.setText(
                    R.id.tv_work_time,
                    "${item?.beginTime}-${item?.endTime}"
                )
            }
            "2" -> {
                helper?.setTextColor(R.id.tv_work_time, ContextCompat.getColor(mContext, R.color.color_333333))
                helper?.setText(R.id.tv_work_time, "休息")
            }
        }

        helper?.setText(com.lbyang.android.R.id.tv_remark, if (item?.remark.isNullOrEmpty()) "" else item?.remark)

        val date = SimpleDateFormat("yyyy-MM-dd").parse(date).time
        val time = SimpleDateFormat("yyyy-MM-dd").parse(SimpleDateFormat("yyyy-MM-dd").format(Date())).time
        // A past day hides both the button and the schedule text. For today or later the button
        // shows, with one label for today, another for a future day with logType "0", and a third
        // for any other future day.
        if (date < time) {
            helper?.setGone(R.id.tv_work_edit, false)
            helper?.setGone(R.id.tv_work_time, false)
        } else {
            helper?.setGone(R.id.tv_work_edit, true)
            helper?.setGone(R.id.tv_work_time, true)

            if (date == time) {
                helper?.setText(R.id.tv_work_edit, "备注")
            } else if (item?.logType == "0") {
                helper?.setText(R.id.tv_work_edit, "排班")
            } else {
                helper?.setText(R.id.tv_work_edit, "修改")
            }
        }

        // With a non-null item, exactly one of the summary and edit panels is visible. A null item
        // hides both.
        helper?.setGone(R.id.ll_work, item != null && !item.isExpand)
        helper?.setGone(R.id.ll_work_edit, item != null && item.isExpand)
        helper?.setText(R.id.tv_work_member_name, item?.username)
        // When workStatus is true, the work radio is checked and both time rows are shown. When it
        // is false, rest is checked and both rows are hidden.
        rgWorkStatus?.check(if (item?.workStatus!!) R.id.radio_work else R.id.radio_rest)
        if (item?.workStatus!!) {
            helper?.setGone(R.id.rl_begin_time, true)
            helper?.setGone(R.id.rl_end_time, true)
        } else {
            helper?.setGone(R.id.rl_begin_time, false)
            helper?.setGone(R.id.rl_end_time, false)
        }
        helper?.setText(
            R.id.tv_start_time,
            if (item?.beginTime.isNullOrEmpty()) "请选择上班时间" else item?.beginTime
        )
        helper?.setText(
            R.id.tv_end_time,
            if (item?.endTime.isNullOrEmpty()) "请选择下班时间" else item?.endTime
        )
        helper?.setText(R.id.tv_cancel, "取消")
        helper?.setText(com.lbyang.android.R.id.tv_confirm, "确定")

        // These calls only route taps on each id to the adapter's child-click listener. The screen
        // decides what each tap does.
        helper?.addOnClickListener(R.id.tv_work_edit)
        helper?.addOnClickListener(R.id.tv_start_time)
        helper?.addOnClickListener(R.id.tv_end_time)
        helper?.addOnClickListener(R.id.tv_cancel)
        helper?.addOnClickListener(com.lbyang.android.R.id.tv_confirm)
        helper?.addOnClickListener(R.id.radio_work)
        helper?.addOnClickListener(R.id.radio_rest)

    }

}
