/*
 * Binds each TaskFlow record into a shadowed card for the department review list, filling in
 * station name, formatted commit time and explanation. The adapter-level state string picks the
 * layout on every bind: "1" shows the shop-name header and hides the mission block, "2" shows the
 * mission block with the status badge hidden, and any other value shows the mission block plus a
 * badge styled from the item's own state. Because convert reads state each time a row binds, the
 * owner should set it before rows are bound.
 */
package com.vallavan.rdskj.ui.missionPlatform.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.utils.setRoundRectBg
import com.vallavan.rdskj.app.utils.TimeUtils
import com.vallavan.rdskj.ui.missionPlatform.entity.TaskFlow
import com.qmuiteam.qmui.layout.QMUIRelativeLayout

/**
 * @description 营业部-审核
 *
 * @property state String 页面类型，"1"、"2" 或其他
 */
class DepartmentExamineAdapter : BaseQuickAdapter<TaskFlow, BaseViewHolder>(R.layout.item_department_examine) {
    /**
     * Page mode read by convert on each bind, so changing it only affects rows bound afterwards;
     * visible rows need a rebind to pick up the new layout.
     */
    var state = "1"

    override fun convert(helper: BaseViewHolder?, item: TaskFlow?) {
        val relativeLayout = helper?.getView<QMUIRelativeLayout>(R.id.rootView)
        relativeLayout?.setRadiusAndShadow(20, 3, 0.5f)
        relativeLayout?.setShadowColor(ContextCompat.getColor(mContext, R.color.black))

        helper?.setText(com.lbyang.android.R.id.tv_shop_name, item?.stationName)
        helper?.setText(R.id.tv_mission_shop, item?.stationName)
        helper?.setText(R.id.tv_mission_time, TimeUtils.timeStampToYearDay(item?.commitTime))
        helper?.setText(com.lbyang.android.R.id.tv_content, item?.explain)

        val tvStatus = helper?.getView<TextView>(com.lbyang.android.R.id.tv_status)
        // Every branch sets both the header and the mission block explicitly, so a recycled row
        // never keeps the visibility it had under another mode.
        if (state == "1") {
            helper?.setGone(com.lbyang.android.R.id.tv_shop_name,true)
            helper?.setGone(R.id.cl_mission,false)
        } else {
            if (state == "2") {
                helper?.setGone(com.lbyang.android.R.id.tv_status,false)
            }else{
                helper?.setGone(com.lbyang.android.R.id.tv_status,true)
            }
            helper?.setGone(com.lbyang.android.R.id.tv_shop_name,false)
            helper?.setGone(R.id.cl_mission,true)
            // Only item states "3" and "4" restyle the badge. For example, with mode "5" and item
            // state "4", the badge is visible and shows the expired text in the orange pair. In
            // mode "2" the badge is still filled in but stays hidden.
            when (item?.state) {
                "3" -> {//已完成
                    tvStatus?.setRoundRectBg(
                        Color.parseColor("#1A2DB67E"),
                        Color.parseColor("#2DB67E")
                    )
                    tvStatus?.text = "已完成"
                }
                "4" -> {//已过期
                    tvStatus?.setRoundRectBg(
                        Color.parseColor("#1AFFAE18"),
                        Color.parseColor("#FFAE18")
                    )
                    tvStatus?.text = "已过期"
                }
            }
        }
    }
}
