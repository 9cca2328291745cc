/*
 * Shows breadcrumb entries by name, with a right arrow after every entry except the last.
 */
package com.vallavan.rdskj.ui.administrator.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.administrator.entity.OfficeTree

class ShopSelectTypeAdapter : BaseQuickAdapter<OfficeTree, BaseViewHolder>(R.layout.item_shop_select_type) {
    override fun convert(helper: BaseViewHolder?, item: OfficeTree) {
        helper?.setText(R.id.tv_name, item.name)
        // Depends on itemCount at bind time, so the whole list must be rebound whenever an entry
        // is added or removed, as ShopSelectActivity does with notifyDataSetChanged.
        if (helper?.adapterPosition==itemCount-1){
            helper?.setVisible(R.id.iv_right,false)
        }else{
            helper?.setVisible(R.id.iv_right,true)
        }
    }
}
