/*
 * Lists department notifications, and each row shows the date, a two-character office label, the
 * title, read, unread and total counts, and two tappable areas.
 */
package com.vallavan.rdskj.ui.new_admin_task.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentElement

class DepartMentNotifactionAdapter : BaseQuickAdapter<NewDepartmentElement, BaseViewHolder>(R.layout.item_depart_notifaction) {
    override fun convert(helper: BaseViewHolder?, item: NewDepartmentElement?) {
        helper?.setText(com.lbyang.android.R.id.tv_date,item?.createTime)
        // Short form of the office name: its first two characters
        helper?.setText(R.id.branch_name,"${item?.officeName}".take(2))
        // Null or empty titles show a fixed placeholder instead of blank text.
        helper?.setText(com.lbyang.android.R.id.tv_title,if(item?.title.isNullOrEmpty())"无" else item?.title)
        helper?.setText(R.id.tv_left_count,"${item?.readCount}")
        helper?.setText(R.id.tv_center_count,"${item?.notReadCount}")
        helper?.setText(R.id.tv_people_count,"${item?.totalCount}")
        // These views report taps through the adapter's item-child click listener, which tells
        // ll_left from ll_right by view id.
        helper?.addOnClickListener(com.lbyang.android.R.id.ll_left)
        helper?.addOnClickListener(com.lbyang.android.R.id.ll_right)
    }
}
