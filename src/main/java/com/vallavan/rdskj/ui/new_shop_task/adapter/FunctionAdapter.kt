/*
 * Fills one row per function entry with its title, its content text and its icon resource.
 */
package com.vallavan.rdskj.ui.new_shop_task.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_shop_task.entity.FunctionEntity

class FunctionAdapter :
    BaseQuickAdapter<FunctionEntity, BaseViewHolder>(R.layout.item_function) {
    override fun convert(helper: BaseViewHolder?, item: FunctionEntity?) {

        helper?.setText(com.lbyang.android.R.id.tv_title, item?.title)
        helper?.setText(com.lbyang.android.R.id.tv_content, item?.content)
        // The icon is force-unwrapped, so each item must carry a non-null icon id, or binding
        // throws a NullPointerException.
        helper?.setImageResource(R.id.iv_icon, item?.icon!!)

    }
}
