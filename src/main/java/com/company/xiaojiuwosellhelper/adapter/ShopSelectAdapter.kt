package com.company.xiaojiuwosellhelper.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.administrator.entity.OfficeTree

/** The offices to pick from: the current office first, then its sub-offices (an arrow where there are more below). */
class ShopSelectAdapter : BaseQuickAdapter<OfficeTree, BaseViewHolder>(R.layout.item_shop_select) {
    override fun convert(helper: BaseViewHolder?, item: OfficeTree) {
        helper?.setText(R.id.tv_name, item.name)
        if (helper?.adapterPosition != 0 && item.childList.isNotEmpty()) {
            helper?.setVisible(R.id.iv_right, true)
        } else {
            helper?.setVisible(R.id.iv_right, false)
        }
    }
}
