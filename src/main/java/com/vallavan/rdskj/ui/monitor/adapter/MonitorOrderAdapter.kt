/*
 * Binds MonitorOrder rows to item_monitor_order, showing station name, fine, deduction points,
 * formatted examination date and a state label whose color is shared by the status text and the
 * v_v_line bar. The delete icon and red dot are first hidden so recycled rows drop them, then the
 * state switch re-shows them where allowed.
 */
package com.vallavan.rdskj.ui.monitor.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.utils.TimeUtils
import com.vallavan.rdskj.ui.monitor.entity.MonitorOrder

/**
 * ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
 * Func:工单列表适配器
 * ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
 */
class MonitorOrderAdapter : BaseQuickAdapter<MonitorOrder, BaseViewHolder>(R.layout.item_monitor_order) {
    override fun convert(helper: BaseViewHolder?, item: MonitorOrder?) {
        helper?.setText(R.id.tv_shop_name,item?.stationName)
        helper?.setText(R.id.tv_shop_name,item?.stationName)
        helper?.setText(R.id.tv_punish_money,"罚款：${item?.forfeit}元")
        helper?.setText(R.id.tv_punish_point,"扣分：${item?.deductMarks}分")
        helper?.setText(R.id.tv_update_date,TimeUtils.timeToTime(item?.examinationDate))
        // The delete click is registered on every row, but the icon is visible only for states 10
        // and 30.
        helper?.addOnClickListener(R.id.iv_delete)
        helper?.setGone(R.id.iv_delete,false)
        helper?.setGone(R.id.tv_red_circle,false)

        // ━━━━━━━━ 待提交：10，待确认：20，已退回：30，已确认：40 ━━━━━━
        when(item?.state){
            "10"->{
                // State "10", awaiting submission, re-shows the delete icon hidden above and uses
                // one color for text and bar.
                helper?.setGone(R.id.iv_delete,true)
                helper?.setText(R.id.tv_order_status,"待提交")
                helper?.setTextColor(R.id.tv_order_status,ContextCompat.getColor(mContext,R.color.color_F0735A))
                helper?.setBackgroundColor(R.id.v_v_line,ContextCompat.getColor(mContext,R.color.color_F0735A))
            }
            "20"->{
                // State "20" keeps the delete icon and red dot hidden.
                helper?.setText(R.id.tv_order_status,"待确认")
                helper?.setTextColor(R.id.tv_order_status,ContextCompat.getColor(mContext,R.color.color_5955C1))
                helper?.setBackgroundColor(R.id.v_v_line,ContextCompat.getColor(mContext,R.color.color_5955C1))

            }
            "30"->{
                // A returned order, e.g. state "30", gets gray text and bar plus both the red dot
                // and the delete icon; state "40" shows neither.
                helper?.setText(R.id.tv_order_status,"已退回")
                helper?.setTextColor(R.id.tv_order_status,ContextCompat.getColor(mContext,R.color.color_808080))
                helper?.setBackgroundColor(R.id.v_v_line,ContextCompat.getColor(mContext,R.color.color_808080))
                //退回显示红点
                helper?.setGone(R.id.tv_red_circle,true)
                helper?.setGone(R.id.iv_delete,true)

            }
            "40"->{
                helper?.setText(R.id.tv_order_status,"已确认")
                helper?.setTextColor(R.id.tv_order_status,ContextCompat.getColor(mContext,R.color.color_45BA73))
                helper?.setBackgroundColor(R.id.v_v_line,ContextCompat.getColor(mContext,R.color.color_45BA73))
            }
        }
    }
}
