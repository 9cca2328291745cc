/*
 * Renders a plain list of category names and highlights the row whose adapter position equals
 * currentPosition.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R

class FenLeiLeftAdapter : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_fenlei_left) {
    /**
     * Index of the highlighted row, 0 (the first row) by default; a new value only shows once the
     * affected rows are bound again.
     */
    var currentPosition = 0
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tv_good_name, item)
        // Both branches set the text colour and the background, so a recycled view never keeps a
        // previous row's highlight.
        if (helper !=null && helper.absoluteAdapterPosition == currentPosition) {
            helper.setTextColor(R.id.tv_good_name, mContext.getColor(R.color.color_333333))
            helper.setBackgroundColor(
                com.lbyang.android.R.id.rl_content,
                mContext.getColor(R.color.color_yellow)
            )
        } else {
            helper?.setTextColor(R.id.tv_good_name, mContext.getColor(R.color.color_747474))
            helper?.setBackgroundColor(com.lbyang.android.R.id.rl_content, mContext.getColor(R.color.white))
        }
    }
}
