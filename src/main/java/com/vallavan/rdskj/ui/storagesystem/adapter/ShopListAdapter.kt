/*
 * Shows each OfficeName as one row holding only its name, and registers no click targets.
 */
package com.vallavan.rdskj.ui.storagesystem.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.entity.OfficeName

class ShopListAdapter : BaseQuickAdapter<OfficeName, BaseViewHolder>(R.layout.item_shop_list) {
    override fun convert(helper: BaseViewHolder?, item: OfficeName?) {
        helper?.setText(R.id.tv_name, item?.name)
    }
}
