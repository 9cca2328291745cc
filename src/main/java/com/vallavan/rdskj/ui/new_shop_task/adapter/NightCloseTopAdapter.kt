/*
 * Renders each night-close item as a row with its text and a left/right pair of choices. Exactly
 * one side is shown as checked, in the highlight colour, according to isCheck.
 */
package com.vallavan.rdskj.ui.new_shop_task.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseTopEntity

class NightCloseTopAdapter :
    BaseQuickAdapter<NightCloseTopEntity, BaseViewHolder>(R.layout.item_night_close_top) {
    override fun convert(helper: BaseViewHolder?, item: NightCloseTopEntity?) {

        helper?.setText(com.lbyang.android.R.id.tv_text, item?.text)

        // Only 1 selects the left side. The values 0, 2 and any other value all select the right
        // side, so there is no neutral state.
        if (item!!.isCheck == 1) {
            helper?.setImageResource(R.id.iv_left, R.mipmap.gray_checked)
            helper?.setTextColor(com.lbyang.android.R.id.tv_left, mContext.getColor(R.color.color_7397FD))

            helper?.setImageResource(R.id.iv_right, R.mipmap.gray_no_check)
            helper?.setTextColor(com.lbyang.android.R.id.tv_right, mContext.getColor(R.color.color_333333))
        } else {
            helper?.setImageResource(R.id.iv_left, R.mipmap.gray_no_check)
            helper?.setImageResource(R.id.iv_right, R.mipmap.gray_checked)
            helper?.setTextColor(com.lbyang.android.R.id.tv_right, mContext.getColor(R.color.color_7397FD))
            helper?.setTextColor(com.lbyang.android.R.id.tv_left, mContext.getColor(R.color.color_333333))
        }


        // The adapter never changes isCheck itself. The listener must update it and refresh the
        // row for the mark to move.
        helper?.addOnClickListener(com.lbyang.android.R.id.ll_left)
        helper?.addOnClickListener(com.lbyang.android.R.id.ll_right)

    }
}
