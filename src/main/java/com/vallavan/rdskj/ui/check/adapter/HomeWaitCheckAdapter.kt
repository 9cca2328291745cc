/*
 * Binds each WaitCheckListData row of the home stock-check list. Every call first resets the row
 * to a default layout. It then picks one branch from taskState and, for tasks still running, from
 * the round number seq, the round flag state and this user's userBatchState, showing only that
 * branch's buttons and labels. The chosen branch also writes isKeepCheckShow back onto the item.
 * All button click listeners are registered at the end, so the adapter's child-click callback gets
 * taps on whichever buttons are visible.
 */
package com.vallavan.rdskj.ui.check.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.check.entity.WaitCheckListData

class HomeWaitCheckAdapter : BaseQuickAdapter<WaitCheckListData, BaseViewHolder>(R.layout.item_home_wait_check) {
    override fun convert(helper: BaseViewHolder?, item: WaitCheckListData?) {

        val tvStop = helper?.getView<TextView>(R.id.bt_stop)
        val status = item?.taskState
        val stopStatus = item?.state //本轮状态  "0" 进行中，"1" 本轮结束
        val checkStatus = item?.seq //盘点轮次  0 初盘，1 复盘，2 二次复盘
        val finalStatus = item?.userBatchState
        var isMajor = item?.isMajor //0-为负责人
        // Row views are recycled, so the stop button's enabled state, its background and every
        // section's visibility are reset here before any branch runs; without this, a disabled
        // grey stop button from an earlier row would carry over. Because of !!, a null helper
        // throws here.
        tvStop!!.isClickable = true
        tvStop!!.isEnabled = true
        tvStop!!.background = ContextCompat.getDrawable(mContext, R.drawable.shape_app_theme_5)
        // isKeepCheckShow is worked out again on each bind: it stays false unless a running-task
        // branch below shows the rl_keep_check panel.
        item?.isKeepCheckShow = false
        // setGone(id, false) hides a view and setGone(id, true) shows it, so after these lines
        // every button and the keep-check panel are hidden while the checked, manager and member
        // sections are shown.
        helper?.setGone(R.id.bt_wait_task, false)
        helper?.setGone(R.id.bt_stock_num, false)
        helper?.setGone(R.id.bt_dif_form, false)
        helper?.setGone(R.id.bt_start, false)
        helper?.setGone(R.id.bt_checked, false)
        helper?.setGone(R.id.bt_stop, false)
        helper?.setGone(R.id.rl_keep_check, false)
        helper?.setGone(R.id.ll_checked, true)
        helper?.setGone(R.id.ll_manager, true)
        helper?.setGone(R.id.ll_member, true)
        // Untouched task: only the start button shows, and the checked, manager and member
        // sections are hidden, so only the date and task count are filled.
        if (status == "0") { //未处理
            helper?.setGone(R.id.bt_start, true)
            helper?.setGone(R.id.ll_checked, false)
            helper?.setGone(R.id.ll_manager, false)
            helper?.setGone(R.id.ll_member, false)
            helper?.setText(R.id.tv_status, "未处理")
            helper?.setText(R.id.bt_start, "开始盘点")
            helper?.setText(R.id.tv_date, item?.beginDate)
            helper?.setText(R.id.tv_wait_goods_num, item?.taskNum)
        } else if (status == "2" || status == "3") {
            //已完成
            helper?.setGone(R.id.bt_stock_num, true)
            helper?.setGone(R.id.bt_dif_form, true)
            helper?.setGone(R.id.bt_checked, true)
            helper?.setText(R.id.tv_status, "已完成")
            helper?.setText(R.id.tv_date, item?.beginDate)
            helper?.setText(R.id.tv_wait_goods_num, item?.taskNum)
            helper?.setText(R.id.tv_checked_goods_num, item?.waitingNum)
            helper?.setText(R.id.tv_manager, item?.majorUserName)
            helper?.setText(R.id.tv_member, item?.minorUserName)
        } else {
            // Any other taskState, null included, is a running task; the combinations are tested
            // in order and the first match wins. For example seq 1, state "0", userBatchState "1"
            // lands in the fifth branch, where the stop button stays visible but disabled and grey
            // with its finished label. A combination that matches none, such as state "0" with a
            // null userBatchState, keeps the reset layout with no buttons.
            if (checkStatus == 0 && stopStatus == "0" && finalStatus == "0") { //初盘进行中
                helper?.setGone(R.id.bt_wait_task, true)
                helper?.setGone(R.id.bt_checked, true)
                helper?.setGone(R.id.bt_stop, true)
                helper?.setGone(R.id.rl_keep_check, true)
                item?.isKeepCheckShow = true
                helper?.setText(R.id.tv_status, "初盘进行中")
                helper?.setText(R.id.bt_stop, "结束盘点")
            } else if (checkStatus == 0 && stopStatus == "0" && finalStatus == "1") { //初盘进行中，本人已结束盘点
                helper?.setGone(R.id.bt_wait_task, true)
                helper?.setGone(R.id.bt_checked, true)
                helper?.setGone(R.id.bt_stop, true)
                helper?.setGone(R.id.rl_keep_check, true)
                item?.isKeepCheckShow = true
                helper?.setText(R.id.tv_status, "初盘进行中")
                // This user has already finished the round, so the stop button is still shown but
                // cannot be tapped.
                tvStop!!.isClickable = false
                tvStop!!.isEnabled = false
                tvStop!!.background = ContextCompat.getDrawable(mContext, R.drawable.shape_bt_unclick)
                helper?.setText(R.id.bt_stop, "已结束盘点")

            } else if (checkStatus == 0 && stopStatus == "1") { //初盘结束
                helper?.setGone(R.id.bt_dif_form, true)
                helper?.setGone(R.id.bt_start, true)
                // The task-ending stop button shows only when isMajor is 0; any other value, or
                // null, hides it.
                helper?.setGone(R.id.bt_stop, isMajor == 0)
                helper?.setText(R.id.tv_status, "初盘结束")
                helper?.setText(R.id.bt_start, "开始复盘")
                helper?.setText(R.id.bt_stop, "结束任务")
            } else if (checkStatus == 1 && stopStatus == "0" && finalStatus == "0") { //复盘进行中
                helper?.setGone(R.id.bt_dif_form, true)
                helper?.setGone(R.id.bt_checked, true)
                helper?.setGone(R.id.bt_stop, true)
                helper?.setGone(R.id.rl_keep_check, true)
                item?.isKeepCheckShow = true
                helper?.setText(R.id.tv_status, "复盘进行中")
                helper?.setText(R.id.bt_stop, "结束盘点")
            } else if (checkStatus == 1 && stopStatus == "0" && finalStatus == "1") { //复盘进行中，本人已结束盘点
                helper?.setGone(R.id.bt_dif_form, true)
                helper?.setGone(R.id.bt_checked, true)
                helper?.setGone(R.id.bt_stop, true)
                helper?.setGone(R.id.rl_keep_check, true)
                item?.isKeepCheckShow = true
                helper?.setText(R.id.tv_status, "复盘进行中")
                helper?.setText(R.id.bt_stop, "结束盘点")
                helper?.setText(R.id.tv_status, "复盘进行中")
                tvStop!!.isClickable = false
                tvStop!!.isEnabled = false
                tvStop!!.background = ContextCompat.getDrawable(mContext, R.drawable.shape_bt_unclick)
                helper?.setText(R.id.bt_stop, "已结束盘点")
            } else if (checkStatus == 1 && stopStatus == "1") { //复盘结束
                helper?.setGone(R.id.bt_dif_form, true)
                helper?.setGone(R.id.bt_start, true)
                helper?.setGone(R.id.bt_stop, isMajor == 0)
                helper?.setText(R.id.tv_status, "复盘结束")
                helper?.setText(R.id.bt_start, "开始复盘")
                helper?.setText(R.id.bt_stop, "结束任务")
            } else if (checkStatus == 2 && stopStatus == "0" && finalStatus == "0") { //二次复盘进行中
                helper?.setGone(R.id.bt_dif_form, true)
                helper?.setGone(R.id.bt_checked, true)
                helper?.setGone(R.id.bt_stop, true)
                helper?.setGone(R.id.rl_keep_check, true)
                item?.isKeepCheckShow = true
                helper?.setText(R.id.tv_status, "二次复盘进行中")
                // In the second review the person in charge (isMajor 0) ends the whole task with
                // this button, while others end only their own count.
                helper?.setText(R.id.bt_stop, if (item?.isMajor == 0) "结束任务" else "结束盘点")
            } else if (checkStatus == 2 && stopStatus == "0" && finalStatus == "1") { //二次复盘进行中，本人已结束盘点
                helper?.setGone(R.id.bt_dif_form, true)
                helper?.setGone(R.id.bt_checked, true)
                helper?.setGone(R.id.bt_stop, true)
                helper?.setGone(R.id.rl_keep_check, true)
                item?.isKeepCheckShow = true
                helper?.setText(R.id.tv_status, "二次复盘进行中")
                //负责人仍可结束任务
                tvStop!!.isClickable = item?.isMajor == 0
                tvStop!!.isEnabled = item?.isMajor == 0
                // For a member who has finished, the button goes grey and disabled; for isMajor 0
                // it stays enabled in the theme style.
                tvStop!!.background = ContextCompat.getDrawable(mContext, if (item?.isMajor == 0) R.drawable.shape_app_theme_5 else R.drawable.shape_bt_unclick)
                helper?.setText(R.id.bt_stop, if (item?.isMajor == 0) "结束任务" else "已结束盘点")
            } else if (checkStatus == 2 && stopStatus == "1") { //已完成
                helper?.setGone(R.id.bt_stock_num, true)
                helper?.setGone(R.id.bt_dif_form, true)
                helper?.setGone(R.id.bt_checked, true)
                helper?.setText(R.id.tv_status, "已完成")
                helper?.setText(R.id.tv_date, item?.beginDate)
                helper?.setText(R.id.tv_wait_goods_num, item?.taskNum)
                helper?.setText(R.id.tv_checked_goods_num, item?.waitingNum)
                helper?.setText(R.id.tv_manager, item?.majorUserName)
                helper?.setText(R.id.tv_member, item?.minorUserName)
            }
            // These fields are filled after the branch for every running task, including one that
            // matched no branch.
            helper?.setText(R.id.tv_date, item?.beginDate)
            helper?.setText(R.id.tv_wait_goods_num, item?.taskNum)
            helper?.setText(R.id.tv_checked_goods_num, item?.waitingNum)
            helper?.setText(R.id.tv_manager, item?.majorUserName)
            helper?.setText(R.id.tv_member, item?.minorUserName)
        }
        // Listeners are added on every bind whatever the visibility; hidden buttons get no taps,
        // and ll_content takes taps on the row body.
        helper?.addOnClickListener(R.id.bt_start)
        helper?.addOnClickListener(R.id.bt_stop)
        helper?.addOnClickListener(R.id.bt_checked)
        helper?.addOnClickListener(R.id.bt_wait_task)
        helper?.addOnClickListener(R.id.bt_stock_num)
        helper?.addOnClickListener(R.id.bt_dif_form)
        helper?.addOnClickListener(R.id.ll_content)
    }
}
