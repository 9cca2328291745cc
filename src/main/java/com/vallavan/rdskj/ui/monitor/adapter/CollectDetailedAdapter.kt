/*
 * Binds each OrderDetail to an item_add_task_next row, showing a dash-joined three-part name,
 * deduction points, fine, penalized party and reason; BaseQuickAdapter calls convert once per
 * bound row.
 */
package com.vallavan.rdskj.ui.monitor.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.utils.setRoundRectBg
import com.vallavan.rdskj.ui.monitor.entity.OrderDetail

/**
 * ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
 * Func:采集详情列表
 * ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
 */
class CollectDetailedAdapter : BaseQuickAdapter<OrderDetail, BaseViewHolder>(R.layout.item_add_task_next) {
    override fun convert(helper: BaseViewHolder?, item: OrderDetail?) {
        // Joins name1, name2 and name3 with dashes, so A, B and C display as A-B-C.
        helper?.setText(R.id.tv_punish_project,"${item?.name1}-${item?.name2}-${item?.name3}")
        var tvPunishMoney = helper?.getView<TextView>(R.id.tv_punish_money)
        var tvPunishPoint = helper?.getView<TextView>(R.id.tv_punish_point)
        var tvPunishPeople = helper?.getView<TextView>(R.id.tv_punish_people)
        // Only views actually found in the row get a rounded background, each built from two color
        // resources and the value 15.
        if (tvPunishMoney!=null){
            setRoundRectBg(tvPunishMoney,ContextCompat.getColor(mContext,R.color.color_FFF8E0),
                ContextCompat.getColor(mContext,R.color.color_FF9412),15)

        }
        if (tvPunishPoint!=null){

            setRoundRectBg(tvPunishPoint,ContextCompat.getColor(mContext,R.color.color_FFE8E8),
                ContextCompat.getColor(mContext,R.color.color_FF6B6B),15)
        }
        tvPunishPoint?.text="扣分：${item?.deductMarks}分"
        tvPunishMoney?.text="罚款：${item?.forfeit}元"
        // A null reservedField2 falls back to an empty string, so only the label shows.
        tvPunishPeople?.text="处罚对象：${item?.reservedField2 ?: ""}"

        helper?.setText(R.id.tv_punish_reason,"处罚原因：${item?.remark}")
    }
}
