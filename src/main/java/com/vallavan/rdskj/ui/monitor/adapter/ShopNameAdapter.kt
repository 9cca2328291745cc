/*
 * Shows each ListStationtity as a row of item_shop_name, writing its name into a single text view.
 */
package com.vallavan.rdskj.ui.monitor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.monitor.entity.ListStationtity

class ShopNameAdapter : BaseQuickAdapter<ListStationtity, BaseViewHolder>(R.layout.item_shop_name) {

    override fun convert(helper: BaseViewHolder?, item: ListStationtity?) {
        // A null holder skips binding, and a null item passes null as the text.
        helper?.setText(com.lbyang.android.R.id.tv_shop_name,item?.name)

    }
}
