/*
 * Binds each scan record to a row with name, user, date, spec and a count colored by its sign.
 */
package com.vallavan.rdskj.ui.check.adapter

import android.annotation.SuppressLint

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.check.entity.CheckScanElement

class CheckScanAdapter :
    BaseQuickAdapter<CheckScanElement, BaseViewHolder>(R.layout.item_check_scan) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: CheckScanElement?) {
        // setGone with true shows the view, so every row but the first gets the divider.
        helper?.setGone(R.id.view_divider, helper?.layoutPosition != 0)
        helper?.setText(R.id.tv_commodity_name, item?.commodity_name)
        helper?.setText(R.id.tv_check_name, item?.user_name)
        // The !! throws on a null item or date; the T between date and time becomes a space.
        helper?.setText(R.id.tv_date, "日期："+item?.create_date!!.replace("T", " "))
        helper?.setText(R.id.tv_commodity_size, "规格："+item?.commodity_spec)
        helper?.setText(R.id.tv_count, item?.total_number.toString())
        // Zero takes the same color as positive counts; only negatives get color_F95758.
        if (item?.total_number!! >= 0) {
            helper?.setTextColor(R.id.tv_count, ContextCompat.getColor(mContext, R.color.color_45D07C));
        } else {
            helper?.setTextColor(R.id.tv_count, ContextCompat.getColor(mContext, R.color.color_F95758));
        }
    }
}
