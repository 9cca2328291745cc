/*
 * Binds each OfficeData row into the item_member layout, showing its label and coloring it
 * color_F56A5A when ischeck is set, otherwise color_333333.
 */
package com.vallavan.rdskj.ui.new_admin_task.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeData

class OfficeListAdapter : BaseQuickAdapter<OfficeData, BaseViewHolder>(R.layout.item_member) {
    override fun convert(helper: BaseViewHolder?, item: OfficeData?) {
        helper?.setText(R.id.tv_member_name, item?.label)
        // A null item takes the else branch, so it gets the default color.
        if (item!=null &&item!!.ischeck){
            helper?.setTextColor(R.id.tv_member_name,ContextCompat.getColor(mContext,R.color.color_F56A5A))
        }else{
            helper?.setTextColor(R.id.tv_member_name,ContextCompat.getColor(mContext,R.color.color_333333))
        }
    }
}
