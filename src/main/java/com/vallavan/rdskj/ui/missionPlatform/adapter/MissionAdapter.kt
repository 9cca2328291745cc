package com.vallavan.rdskj.ui.missionPlatform.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.utils.setRoundRectBg
import com.vallavan.rdskj.ui.missionPlatform.entity.TaskDetails
import com.qmuiteam.qmui.layout.QMUIRelativeLayout

/**
 * @description 我的任务适配器
 *
 */
class MissionAdapter : BaseQuickAdapter<TaskDetails, BaseViewHolder>(R.layout.item_mission) {
    override fun convert(helper: BaseViewHolder?, item: TaskDetails?) {
        val relativeLayout = helper?.getView<QMUIRelativeLayout>(R.id.rootView)
        relativeLayout?.setRadiusAndShadow(20, 3, 0.5f)
        relativeLayout?.setShadowColor(ContextCompat.getColor(mContext, R.color.black))

        helper?.setText(R.id.tv_department, item?.stationName)
        // String templates print a missing value as "null", so a task without a start time reads
        // as the label followed by null.
        helper?.setText(R.id.tv_mission_time, "任务时间：${item?.taskStartTime}")
        helper?.setText(R.id.tv_mission_title, "任务标题：${item?.title}")
        helper?.setText(R.id.tv_reject_reson, "驳回原因：${item?.reasonsRejection}")
        // This reset is needed because the view may come from a recycled rejected row; the "0"
        // branch below turns it back on.
        helper?.setGone(R.id.tv_reject_reson,false)
        val state = helper?.getView<TextView>(com.lbyang.android.R.id.tv_status)

        // States "0" to "4" each set their own badge text and colour pair; "1" and "4" share the
        // same colours and differ only in text. Any other code leaves the badge untouched.
        when (item?.state) {
           "0" -> {//已驳回
                helper?.setGone(R.id.tv_reject_reson,true)
                state?.setRoundRectBg(Color.parseColor("#1AF81818"), Color.parseColor("#F81818"))
                state?.text = "已驳回"
            }
            "1" -> {//待处理
                state?.setRoundRectBg(Color.parseColor("#1AFFAE18"), Color.parseColor("#FFAE18"))
                state?.text = "待处理"
            }
            "2" -> {//待审核
                state?.setRoundRectBg(Color.parseColor("#1A2993FF"), Color.parseColor("#2993FF"))
                state?.text = "待审核"
            }
            "3" -> {//已审核
                state?.setRoundRectBg(Color.parseColor("#1A2DB67E"), Color.parseColor("#2DB67E"))
                state?.text = "已审核"
            }
            "4" -> {//已过期
                state?.setRoundRectBg(Color.parseColor("#1AFFAE18"), Color.parseColor("#FFAE18"))
                state?.text = "已过期"
            }
        }
    }
}
