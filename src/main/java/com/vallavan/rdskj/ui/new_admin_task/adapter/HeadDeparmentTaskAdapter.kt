/*
 * Lists department task summaries, and each row shows a three-character office label, the title,
 * pending, awaiting-audit and audited-of-total counts, the date and three tappable areas.
 */
package com.vallavan.rdskj.ui.new_admin_task.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentElement

class HeadDeparmentTaskAdapter : BaseQuickAdapter<NewDepartmentElement, BaseViewHolder>(R.layout.item_department_main) {
    override fun convert(helper: BaseViewHolder?, item: NewDepartmentElement?) {
        // Short form of the office name: its first three characters
        helper?.setText(R.id.branch_name,"${item?.officeName}".take(3))
        // Null or empty titles fall back to a fixed placeholder.
        helper?.setText(com.lbyang.android.R.id.tv_title,if(item?.title.isNullOrEmpty())"无" else item?.title)
        helper?.setText(R.id.tv_left_count,"${item?.pending}")
        helper?.setText(R.id.tv_center_count,"${item?.stayAudit}")
        // Audited count over user count; for example, alreadyAudit 3 and userCount 10 give 3/10.
        helper?.setText(R.id.tv_right_count,"${item?.alreadyAudit}/${item?.userCount}")
        helper?.setText(com.lbyang.android.R.id.tv_date,item?.createTime)
        // Taps on the three areas reach the adapter's item-child click listener, distinguished by
        // view id.
        helper?.addOnClickListener(com.lbyang.android.R.id.ll_left)
        helper?.addOnClickListener(com.lbyang.android.R.id.ll_center)
        helper?.addOnClickListener(com.lbyang.android.R.id.ll_right)

    }
}
