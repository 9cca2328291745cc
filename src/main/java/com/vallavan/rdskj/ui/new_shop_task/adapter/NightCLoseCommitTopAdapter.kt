/*
 * Renders each night-close item as a row with a bulleted label and a left/right pair of choices.
 * The side chosen by isCheck is highlighted. Both choice areas forward taps to the adapter's child
 * click listener. Unlike NightCloseTopAdapter, this adapter has a third, grey state for rows that
 * can only be viewed.
 */
package com.vallavan.rdskj.ui.new_shop_task.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseTopEntity

class NightCLoseCommitTopAdapter :
    BaseQuickAdapter<NightCloseTopEntity, BaseViewHolder>(R.layout.item_night_close_top) {
    override fun convert(helper: BaseViewHolder?, item: NightCloseTopEntity?) {

        // A middle dot is put in front of the text, so "Lights" shows as "· Lights".
        helper?.setText(com.lbyang.android.R.id.tv_text, "· ${item?.text}")

        // The value 2 greys both icons and both labels, and no side is marked.
        if (item!!.isCheck == 2) {
//            只可看 灰色状态
            helper?.setImageResource(R.id.iv_left, R.mipmap.gray_no_check)
            helper?.setImageResource(R.id.iv_right, R.mipmap.gray_no_check)
            helper?.setTextColor(com.lbyang.android.R.id.tv_left, mContext.getColor(R.color.color_C9CBD1))
            helper?.setTextColor(com.lbyang.android.R.id.tv_right, mContext.getColor(R.color.color_C9CBD1))
        } else if (item.isCheck == 1) {

            helper?.setImageResource(R.id.iv_left, R.mipmap.blue_checked)
            helper?.setImageResource(R.id.iv_right, R.mipmap.gray_no_check)
            helper?.setTextColor(com.lbyang.android.R.id.tv_left, mContext.getColor(R.color.color_3C75F))
            helper?.setTextColor(com.lbyang.android.R.id.tv_right, mContext.getColor(R.color.color_C9CBD1))
        } else {

            helper?.setImageResource(R.id.iv_left, R.mipmap.gray_no_check)
            helper?.setImageResource(R.id.iv_right, R.mipmap.blue_checked)
            helper?.setTextColor(com.lbyang.android.R.id.tv_left, mContext.getColor(R.color.color_C9CBD1))
            helper?.setTextColor(com.lbyang.android.R.id.tv_right, mContext.getColor(R.color.color_3C75F))
        }


        // Taps are registered in every state, including 2, so ignoring taps on view-only rows is
        // left to the listener.
        helper?.addOnClickListener(com.lbyang.android.R.id.ll_left)
        helper?.addOnClickListener(com.lbyang.android.R.id.ll_right)

    }
}
