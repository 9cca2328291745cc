/*
 * Shows one feedback detail per row, with user name, creation time and content, inside an office
 * group's expanded list.
 */
package com.vallavan.rdskj.ui.new_admin_task.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_admin_task.entity.Details

class AdminTaskSonAdapter : BaseQuickAdapter<Details, BaseViewHolder>(R.layout.item_admin_task_son) {
    override fun convert(helper: BaseViewHolder?, item: Details?) {
        helper?.setText(R.id.tv_name, item?.userName)
        helper?.setText(com.lbyang.android.R.id.tv_date, item?.createTime)
        helper?.setText(com.lbyang.android.R.id.tv_content, item?.content)
        // Only the first detail in the group gets the false flag for iv_line, since the position
        // is counted within this child list.
        if (helper?.absoluteAdapterPosition == 0) {
            helper?.setGone(R.id.iv_line, false)
        } else {
            helper?.setGone(R.id.iv_line, true)
        }
    }
}
