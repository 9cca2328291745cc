/*
 * Shows one user's name per row inside an office group's expanded list.
 */
package com.vallavan.rdskj.ui.new_admin_task.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_admin_task.entity.UserInfo

class AdminNotifactionSonAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_admin_notifaciton_son) {
    override fun convert(helper: BaseViewHolder?, item: UserInfo?) {
        helper?.setText(R.id.tv_name, item?.userName)
        // absoluteAdapterPosition is the row's index in this child list, so only the group's first
        // user gets the false flag for iv_line.
        if (helper?.absoluteAdapterPosition == 0) {
            helper?.setGone(R.id.iv_line, false)
        } else {
            helper?.setGone(R.id.iv_line, true)
        }
    }
}
