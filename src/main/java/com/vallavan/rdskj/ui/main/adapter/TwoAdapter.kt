package com.vallavan.rdskj.ui.main.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.main.entity.Data

class TwoAdapter(
   ):BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_two) {

    override fun convert(helper: BaseViewHolder?, item: Data?) {
        helper?.setText(R.id.branch_name,item?.officeName)
        helper?.setText(R.id.tv_title,item?.title)
        helper?.setText(R.id.tv_time,item?.beginTime)
        // Only state 0 is unread. Any other value, null included, shows as read in gray.
        helper?.setText(R.id.tv_status,if(item?.state==0)  "未读" else "已读")
        helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,if(item?.state==0)  R.color.red else R.color.gray))
    }

}
