/*
 * Renders each AllInSameOffice entry as its username, and highlights the entry whose isSelected is
 * true with a grey background and darker text.
 */
package com.vallavan.rdskj.ui.check.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.check.entity.AllInSameOffice

class MemberAdapter : BaseQuickAdapter<AllInSameOffice, BaseViewHolder>(R.layout.item_member) {
    override fun convert(helper: BaseViewHolder?, item: AllInSameOffice?) {
        helper?.setText(R.id.tv_member_name, item?.username)
        // Both branches set the background and the text colour, so a recycled row never keeps an
        // earlier highlight; a null item or a null isSelected counts as unselected.
        if (item?.isSelected == true) {
            helper?.setBackgroundColor(R.id.tv_member_name, ContextCompat.getColor(mContext, R.color.color_F6F7F9))
            helper?.setTextColor(R.id.tv_member_name, ContextCompat.getColor(mContext, R.color.color_333333))
        } else {
            helper?.setBackgroundColor(R.id.tv_member_name, ContextCompat.getColor(mContext, R.color.white))
            helper?.setTextColor(R.id.tv_member_name, ContextCompat.getColor(mContext, R.color.color_666666))
        }
    }
}
