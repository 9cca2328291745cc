/*
 * Binds one row of a ranked list of AdministratorsOrder items. Each row shows the station name,
 * the forfeit with a 元 suffix, the deducted marks with a 分 suffix, and a rank number equal to the
 * row's adapter position plus one. rangeType is set from outside and chooses between two looks:
 * "1" uses the red colours and the ic_bad_number_bg badge, and any other value uses the green
 * colours and ic_good_number_bg. The first three positions get the badge, a visible tip label and
 * a white number. Every other row keeps a plain white background with the tip hidden.
 */
package com.vallavan.rdskj.ui.administrator.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.administrator.entity.AdministratorsOrder

class AdministratorAdapter : BaseQuickAdapter<AdministratorsOrder, BaseViewHolder>(R.layout.item_administrator) {
    /**
     * Compared as a string, so only exactly "1" selects the red styling; convert reads it at bind
     * time, so a change affects only rows bound afterwards.
     */
    var rangeType="1"//"1"为最差排名 其他为最好排名
    override fun convert(helper: BaseViewHolder?, item: AdministratorsOrder?) {

        helper?.setText(R.id.tv_shop_name, item?.stationName)
        helper?.setText(R.id.tv_punish_money, "${item?.forfeit}元")
        helper?.setText(R.id.tv_punish_point, "${item?.deductMarks}分")
        // Rank comes from position, so the items must already be in ranking order.
        helper?.setText(R.id.tv_number, "${helper.adapterPosition+1}")

        // Default number colour for rows below the top three; the top-three branch overrides it
        // with white.
        if (rangeType=="1") {
            helper?.setTextColor(R.id.tv_number, ContextCompat.getColor(mContext, R.color.color_FF1818))
            }else{
            helper?.setTextColor(R.id.tv_number, ContextCompat.getColor(mContext, R.color.color_45BA73))
            }
            // Resetting the background and hiding the tip on every bind matters because rows are
            // recycled. Without it, a view that once showed position 0 would keep its badge and
            // tip when reused at, say, position 7.
            helper?.setBackgroundRes(R.id.tv_number, R.color.white)
            helper?.setVisible(R.id.tv_tip, false)

                    // Cases 0, 1 and 2 are identical, so the same badge styling applies to ranks 1
                    // to 3; a null helper matches none of them.
                    when (helper?.adapterPosition) {
                        0 -> {
                            if (rangeType=="1") {
                                helper?.setBackgroundRes(R.id.tv_number, R.mipmap.ic_bad_number_bg)
                                // Tip colour is color_FF0E0E here and color_45BA73 in the other
                                // branch.
                                helper.setTextColor(R.id.tv_tip, ContextCompat.getColor(mContext, R.color.color_FF0E0E))
                                helper?.setText(R.id.tv_tip, "劣")
                            }else{
                                helper?.setBackgroundRes(R.id.tv_number, R.mipmap.ic_good_number_bg)
                                helper.setTextColor(R.id.tv_tip, ContextCompat.getColor(mContext, R.color.color_45BA73))
                                helper?.setText(R.id.tv_tip, "优")
                            }
                            helper?.setVisible(R.id.tv_tip, true)
                            helper?.setTextColor(R.id.tv_number,ContextCompat.getColor(mContext, R.color.white))
                        }
                        1 -> {
                            if (rangeType=="1") {
                                helper?.setBackgroundRes(R.id.tv_number, R.mipmap.ic_bad_number_bg)
                                helper.setTextColor(R.id.tv_tip, ContextCompat.getColor(mContext, R.color.color_FF0E0E))
                                helper?.setText(R.id.tv_tip, "劣")
                            }else{
                                helper?.setBackgroundRes(R.id.tv_number, R.mipmap.ic_good_number_bg)
                                helper.setTextColor(R.id.tv_tip, ContextCompat.getColor(mContext, R.color.color_45BA73))
                                helper?.setText(R.id.tv_tip, "优")
                            }
                            helper?.setVisible(R.id.tv_tip, true)
                            helper?.setTextColor(R.id.tv_number,ContextCompat.getColor(mContext, R.color.white))
                        }
                        2 -> {
                            if (rangeType=="1") {
                                helper?.setBackgroundRes(R.id.tv_number, R.mipmap.ic_bad_number_bg)
                                helper.setTextColor(R.id.tv_tip, ContextCompat.getColor(mContext, R.color.color_FF0E0E))
                                helper?.setText(R.id.tv_tip, "劣")
                            }else{
                                helper?.setBackgroundRes(R.id.tv_number, R.mipmap.ic_good_number_bg)
                                helper.setTextColor(R.id.tv_tip, ContextCompat.getColor(mContext, R.color.color_45BA73))
                                helper?.setText(R.id.tv_tip, "优")
                            }
                            helper?.setVisible(R.id.tv_tip, true)
                            helper?.setTextColor(R.id.tv_number,ContextCompat.getColor(mContext, R.color.white))
                        }
                    }
    }
}
