/*
 * Shows one DifFormElement per row: commodity code and name, start and end counts with their
 * times, and differenceNum coloured by its sign.
 */
package com.vallavan.rdskj.ui.check.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.check.entity.DifFormElement

class StockAdapter : BaseQuickAdapter<DifFormElement, BaseViewHolder>(R.layout.item_stock) {
    override fun convert(helper: BaseViewHolder?, item: DifFormElement?) {
        helper?.setText(R.id.tv_goods_code, item?.commodityCode)
        helper?.setText(R.id.tv_goods_name, item?.commodityName)
        // Kotlin's toString on a null value gives the text "null", so a missing count shows that
        // way rather than failing.
        helper?.setText(R.id.tv_before_num, item?.startCount.toString())
        helper?.setText(R.id.tv_after_num, item?.endCount.toString())
        helper?.setText(R.id.tv_dif_value, item?.differenceNum.toString())
        helper?.setText(R.id.before_date, item?.startTime)
        helper?.setText(R.id.after_date, item?.endTime)
        // !! throws if the item or differenceNum is null; a negative difference uses color_F95758,
        // while zero or positive uses the app theme colour.
        if (item?.differenceNum!! < 0) {
            helper?.setTextColor(R.id.tv_dif_value, ContextCompat.getColor(mContext, R.color.color_F95758))
        } else {
            helper?.setTextColor(R.id.tv_dif_value, ContextCompat.getColor(mContext, R.color.color_app_theme))
        }
    }
}
