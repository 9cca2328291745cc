/*
 * Renders each check task row, choosing which buttons and detail blocks show from the state
 * string, then filling times and counts. Taps on the start, check and end buttons go to the
 * item-child click listener. refreshData changes one row's state in place and redraws, which
 * reruns convert so the new state's layout applies.
 */
package com.vallavan.rdskj.ui.check.adapter

import android.annotation.SuppressLint

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.check.entity.Element

class CheckTaskAdapter :
    BaseQuickAdapter<Element, BaseViewHolder>(R.layout.item_check_task) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: Element?) {
        helper?.setText(R.id.tv_check_no, item?.batchId)
        helper?.setText(R.id.tv_primary_member, item?.majorUserName)
        helper?.setText(R.id.tv_secondary_member, item?.minorUserName)
        // setGone(id, true) shows a view and false hides it. Each known state sets the status text
        // and every visibility flag; an unknown or null state changes none of them.
        item?.state?.let {
            when (it) {
                "0" -> {
                    helper?.setText(R.id.tv_status, "未开始")
                    helper?.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_BDBDD1))
                    helper?.setGone(R.id.tv_start, true)
                    helper?.setGone(R.id.tv_check, false)
                    helper?.setGone(R.id.tv_end, false)
                    helper?.setGone(R.id.ll_start_time, false)
                    helper?.setGone(R.id.ll_end_time, false)
                    helper?.setGone(R.id.ll_single_commodity_count, false)
                    helper?.setGone(R.id.ll_commodity_count, false)
                    helper?.setGone(R.id.rl_keep_check, false)
                }
                "1" -> {
                    helper?.setText(R.id.tv_status, "进行中")
                    helper?.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_BDBDD1))
                    helper?.setGone(R.id.tv_start, false)
                    helper?.setGone(R.id.tv_check, true)
                    helper?.setGone(R.id.tv_end, true)
                    helper?.setGone(R.id.ll_start_time, true)
                    helper?.setGone(R.id.ll_end_time, false)
                    helper?.setGone(R.id.ll_single_commodity_count, true)
                    helper?.setGone(R.id.ll_commodity_count, true)
                    helper?.setGone(R.id.rl_keep_check, true)
                    helper?.setBackgroundRes(R.id.tv_check, R.drawable.shape_border_app_theme_5_1)
                    helper?.setTextColor(R.id.tv_check, ContextCompat.getColor(mContext, R.color.color_app_theme))
                }
                "2" -> {
                    helper?.setText(R.id.tv_status, "已完成")
                    helper?.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_app_theme))
                    helper?.setGone(R.id.tv_start, false)
                    helper?.setGone(R.id.tv_check, true)
                    helper?.setGone(R.id.tv_end, false)
                    helper?.setGone(R.id.ll_start_time, true)
                    helper?.setGone(R.id.ll_end_time, true)
                    helper?.setGone(R.id.ll_single_commodity_count, true)
                    helper?.setGone(R.id.ll_commodity_count, true)
                    helper?.setGone(R.id.rl_keep_check, false)
                    helper?.setBackgroundRes(R.id.tv_check, R.drawable.shape_app_theme_5)
                    helper?.setTextColor(R.id.tv_check, ContextCompat.getColor(mContext, R.color.white))
                }
                else -> {}
            }
        }
        // beginDate is written only when present, with the T replaced by a space; endDate is shown
        // as received.
        if(!item?.beginDate.isNullOrEmpty()){
            helper?.setText(R.id.tv_start_time, item?.beginDate!!.replace("T", " "))
        }
        helper?.setText(R.id.tv_end_time, item?.endDate)
        helper?.setText(R.id.tv_single_commodity_count, item?.categoryNumber.toString())
        helper?.setText(R.id.tv_commodity_count, item?.totalNumber.toString())
        helper?.addOnClickListener(R.id.tv_start)
        helper?.addOnClickListener(R.id.tv_check)
        helper?.addOnClickListener(R.id.tv_end)
    }

    /**
     * Throws IndexOutOfBoundsException if position is outside data. notifyDataSetChanged redraws
     * every row, not only the changed one.
     */
    fun refreshData(position: Int, state: String) {
        data[position].state = state
        notifyDataSetChanged()
    }
}
