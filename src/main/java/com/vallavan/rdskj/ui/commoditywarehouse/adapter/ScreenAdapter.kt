/*
 * Renders filter options from ScreenBean. Checked options get the ffd26d background with black
 * text, and the rest get f5f6fa with color_333333 text.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.commoditywarehouse.entity.ScreenBean

class ScreenAdapter(): BaseQuickAdapter<ScreenBean, BaseViewHolder>(R.layout.item_screen) {

    override fun convert(helper: BaseViewHolder?, item: ScreenBean?) {
        helper?.setText(com.lbyang.android.R.id.tv_text, item?.content)
        // isCheck is read on every bind, so a row's look changes only after the flag is toggled
        // and the row is bound again. A null item falls to the unchecked style.
        if (item != null && item.isCheck) {
            helper?.setBackgroundRes(
                com.lbyang.android.R.id.rl_content,
                R.drawable.ffd26d
            )
            helper?.setTextColor(
                com.lbyang.android.R.id.tv_text,
                ContextCompat.getColor(mContext, R.color.black)
            )
        } else {
            // The background and text colour are reset here too, since views are recycled between
            // checked and unchecked rows.
            helper?.setBackgroundRes(
                com.lbyang.android.R.id.rl_content,
                R.drawable.f5f6fa
            )
            helper?.setTextColor(
                com.lbyang.android.R.id.tv_text,
                ContextCompat.getColor(mContext, R.color.color_333333)
            )
        }
    }
}
