/*
 * Binds each WaitCheckTaskData item to an item_wait_task row by filling in the goods code and name
 * text views. It then colors four text views according to the item's flag. When flag equals 0, all
 * four are black. Any other flag, or a null item, gives all four the color_9A9BA6 color. The
 * adapter keeps no state of its own. Colors are resolved from mContext, which the base adapter
 * provides.
 */
package com.vallavan.rdskj.ui.check.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.check.entity.WaitCheckTaskData

class WaitCheckTaskAdapter :
    BaseQuickAdapter<WaitCheckTaskData, BaseViewHolder>(R.layout.item_wait_task) {
    /**
     * A null helper makes every call here a no-op. A null item writes null text into both views
     * and falls to the else branch, because null == 0 is false.
     */
    override fun convert(helper: BaseViewHolder?, item: WaitCheckTaskData?) {
        helper?.setText(
            R.id.tv_goods_code,
            item?.commodity_code
        )
        helper?.setText(
            R.id.tv_goods_name,
            item?.commodity_name
        )
        // Both branches set all four colors. This way a recycled holder never keeps the previous
        // row's color. A flag of 1 or any other non-zero value takes the else branch.
        if (item?.flag == 0) {
            helper?.setTextColor(
                R.id.tv_goods_code,
                ContextCompat.getColor(
                    mContext,
                    R.color.black
                )
            )
            helper?.setTextColor(
                R.id.tv_goods_name,
                ContextCompat.getColor(
                   mContext,
                    R.color.black
                )
            )
            // spec_code_key and spec_code_value are only recolored here, and their text is not set
            // in this method.
            helper?.setTextColor(
                R.id.spec_code_key,
                ContextCompat.getColor(
                  mContext,
                    R.color.black
                )
            )

            helper?.setTextColor(
                R.id.spec_code_value,
                ContextCompat.getColor(
                   mContext,
                    R.color.black
                )
            )
        } else {
            helper?.setTextColor(
                R.id.tv_goods_code,
                ContextCompat.getColor(
                    mContext,
                    R.color.color_9A9BA6
                )
            )
            helper?.setTextColor(
                R.id.tv_goods_name,
                ContextCompat.getColor(
                   mContext,
                    R.color.color_9A9BA6
                )
            )
            helper?.setTextColor(
                R.id.spec_code_key,
                ContextCompat.getColor(
                   mContext,
                    R.color.color_9A9BA6
                )
            )

            helper?.setTextColor(
                R.id.spec_code_value,
                ContextCompat.getColor(
                    mContext,
                    R.color.color_9A9BA6
                )
            )
        }
    }
}
