/*
 * Binds each DateBean to a rounded, shadowed card that shows its day number and a weekday label.
 * The item's date and the current date are both reduced to midnight milliseconds with the same
 * yyyy-MM-dd pattern, and that comparison decides the hint icon and the current-day label. The
 * isSelected flag swaps the text and card colours, so a caller changes it and then refreshes the
 * row.
 */
package com.vallavan.rdskj.ui.worktime.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.worktime.entity.DateBean
import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import java.text.SimpleDateFormat
import java.util.Date

class DateAdapter : BaseQuickAdapter<DateBean, BaseViewHolder>(R.layout.item_date) {
    override fun convert(helper: BaseViewHolder?, item: DateBean?) {
        helper?.getView<QMUIRelativeLayout>(R.id.qmui_ll)?.setRadiusAndShadow(20, 3, 0.5f)

        helper?.setText(R.id.tv_date_day, item?.day.toString())
        val date = SimpleDateFormat("yyyy-MM-dd").parse(item?.date).time
        // Formatting now and parsing it back drops the time of day, so an item dated today
        // compares equal instead of smaller.
        val time = SimpleDateFormat("yyyy-MM-dd").parse(SimpleDateFormat("yyyy-MM-dd").format(Date())).time
        // Past days and today always hide the hint. A later day shows it only while allSet is 0,
        // so tomorrow with allSet 1 stays hidden.
        if (date <= time) {
            helper?.setVisible(R.id.iv_hint, false)
        } else {
            helper?.setVisible(R.id.iv_hint, item?.allSet == 0)
        }
        if (date == time) {
            helper?.setText(R.id.tv_date_week, "今天")
        } else {
            // Values 1 to 6 each get their own label. Any other value, including 0, 7 or null,
            // falls through to the else label.
            helper?.setText(R.id.tv_date_week, when (item?.dayOfWeek) {
                1 -> "周一"
                2 -> "周二"
                3 -> "周三"
                4 -> "周四"
                5 -> "周五"
                6 -> "周六"
                else -> "周日"
            })
        }

        if (item != null && item.isSelected) {
            helper?.setTextColor(R.id.tv_date_week, ContextCompat.getColor(mContext, R.color.white))
            helper?.setTextColor(R.id.tv_date_day, ContextCompat.getColor(mContext, R.color.white))
            helper?.setBackgroundColor(R.id.qmui_ll, ContextCompat.getColor(mContext, R.color.color_app_theme))
        } else {
            helper?.setTextColor(R.id.tv_date_week, ContextCompat.getColor(mContext, R.color.color_333333))
            helper?.setTextColor(R.id.tv_date_day, ContextCompat.getColor(mContext, R.color.color_333333))
            helper?.setBackgroundColor(R.id.qmui_ll, ContextCompat.getColor(mContext, R.color.white))
        }

    }
}
