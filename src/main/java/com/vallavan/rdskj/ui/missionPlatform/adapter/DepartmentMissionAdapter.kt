package com.vallavan.rdskj.ui.missionPlatform.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.missionPlatform.entity.DepartmentTaskDetails
import com.qmuiteam.qmui.layout.QMUILinearLayout

/**
 * @description 营业部-任务
 *
 */
class DepartmentMissionAdapter :
    BaseQuickAdapter<DepartmentTaskDetails, BaseViewHolder>(R.layout.item_department_mission) {
    override fun convert(helper: BaseViewHolder?, item: DepartmentTaskDetails?) {
        val linearLayout = helper?.getView<QMUILinearLayout>(R.id.rootView)
        linearLayout?.setRadiusAndShadow(20, 3, 0.5f)
        linearLayout?.setShadowColor(ContextCompat.getColor(mContext, R.color.black))

        helper?.setText(R.id.tv_mission_title, item?.title)
        helper?.setText(R.id.tv_mission_time, item?.taskStartTime)
        helper?.setText(R.id.tv_mission_content, item?.requirement)
        // Prefixing an empty string turns the number into text for setText. A null item or count
        // shows as the text "null".
        helper?.setText(R.id.tv_mission_counts, "" + item?.total)
        helper?.setText(R.id.tv_tobe_submit, "" + item?.toBeSubmitted)
        helper?.setText(R.id.tv_tobe_examine, "" + item?.toBeReviewed)
        helper?.setText(R.id.tv_has_examined, "" + item?.reviewed)

        helper?.addOnClickListener(R.id.ll_tobesubmit)//待提交
        helper?.addOnClickListener(R.id.ll_tobe_examine)//待审核
        helper?.addOnClickListener(R.id.cl_has_examined)//已审核
        helper?.addOnClickListener(R.id.cc_all_mission)//查看全部
    }
}
