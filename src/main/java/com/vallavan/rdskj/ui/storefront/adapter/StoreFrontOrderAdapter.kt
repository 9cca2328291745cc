/*
 * Binds each MonitorOrder to one row of item_store_front_order: station name, forfeit, deducted
 * marks and a formatted examination date go into text views, and the state code picks the status
 * label and its color. BaseQuickAdapter calls convert for every row it shows, passing the holder
 * and the item.
 */
package com.vallavan.rdskj.ui.storefront.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.utils.TimeUtils
import com.vallavan.rdskj.ui.monitor.entity.MonitorOrder

class StoreFrontOrderAdapter : BaseQuickAdapter<MonitorOrder, BaseViewHolder>(R.layout.item_store_front_order){
    /**
     * Both parameters are nullable, so every call goes through a safe call, and a null holder
     * turns the whole method into a no-op.
     */
    override fun convert(helper: BaseViewHolder?, item: MonitorOrder?) {
        helper?.setText(R.id.tv_shop_name, item?.stationName)

        helper?.setText(R.id.tv_shop_name, item?.stationName)
        helper?.setText(R.id.tv_punish_money, item?.forfeit)
        helper?.setText(R.id.tv_punish_point, item?.deductMarks)
        helper?.setText(R.id.tv_update_date, TimeUtils.timeToTime(item?.examinationDate))
        helper?.addOnClickListener(R.id.iv_delete)
        // Rows are recycled, so both badges are hidden first on every bind; only the "20" branch
        // turns the red circle back on.
        helper?.setGone(R.id.iv_delete, false)
        helper?.setGone(R.id.tv_red_circle, false)
        // A state outside "10" to "40", or null, matches no branch and leaves the status label as
        // the recycled view last had it.
        when(item?.state){
            "10"->{
                helper?.setText(R.id.tv_order_status, "待提交")
                helper?.setTextColor(R.id.tv_order_status,
                    ContextCompat.getColor(mContext, R.color.color_F0735A))
            }
            "20"->{
                helper?.setText(R.id.tv_order_status, "待确认")
                helper?.setTextColor(R.id.tv_order_status,
                    ContextCompat.getColor(mContext, R.color.color_5955C1))
                helper?.setGone(R.id.tv_red_circle, true)
            }
            "30"->{
                helper?.setText(R.id.tv_order_status, "已退回")
                helper?.setTextColor(R.id.tv_order_status,
                    ContextCompat.getColor(mContext, R.color.color_808080))
            }
            "40"->{
                helper?.setText(R.id.tv_order_status, "已确认")
                helper?.setTextColor(R.id.tv_order_status,
                    ContextCompat.getColor(mContext, R.color.color_45BA73))
            }
        }

    }


}
