/*
 * Binds each check-history record to a row: date, waiting and checked counts, the two user names,
 * plus a status label and a bottom button area chosen by taskState.
 */
package com.vallavan.rdskj.ui.check.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.check.entity.CheckHistoryData

class CheckHistoryAdapter :
    BaseQuickAdapter<CheckHistoryData, BaseViewHolder>(R.layout.item_check_history) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: CheckHistoryData?) {
        helper?.setText(R.id.tv_date, item?.dateTime)
        helper?.setText(R.id.tv_wait_goods_num, item?.waitingNum)
        helper?.setText(R.id.tv_checked_goods_num, item?.checkedNum)
        helper?.setText(R.id.tv_manager, item?.majorUserName)
        helper?.setText(R.id.tv_member, item?.minorUserName)
        // Only taskState "1" hides both bottom layouts; any other value, null included, shows
        // them, since setGone(id, true) makes a view visible.
        if (item?.taskState == "1") {
            helper?.setGone(R.id.ll_buttom, false)
            helper?.setGone(R.id.ll_buttom_button, false)
        } else {
            helper?.setGone(R.id.ll_buttom, true)
            helper?.setGone(R.id.ll_buttom_button, true)
        }
        // Labels exist for "1", "2" and "3" only; other or null states leave tv_status unchanged.
        item?.taskState?.let {
            when (it) {
                "1" -> {
                    helper?.setText(R.id.tv_status, "未提交")
                }
                "2" -> {
                    helper?.setText(R.id.tv_status, "迟交")
                }
                "3" -> {
                    helper?.setText(R.id.tv_status, "已完成")
                }
                else -> {}
            }
        }
        // Taps on these three buttons reach the adapter's item-child click listener, which tells
        // them apart by view id.
        helper?.addOnClickListener(R.id.bt_stock_num)
        helper?.addOnClickListener(R.id.bt_dif_form)
        helper?.addOnClickListener(R.id.bt_checked)

    }
}
