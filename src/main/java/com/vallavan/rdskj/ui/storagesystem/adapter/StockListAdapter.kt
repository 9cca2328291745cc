/*
 * Lists Stock rows with a row number counted from 1, the commodity id, the name and communityNum.
 * The name goes into two views, and isFull decides whether tv_name_full is visible.
 */
package com.vallavan.rdskj.ui.storagesystem.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.entity.Stock

class StockListAdapter : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_access_stock_list) {
    override fun convert(helper: BaseViewHolder?, item: Stock?) {
        val position = helper?.absoluteAdapterPosition!! + 1
        helper.setText(R.id.tv_position, position.toString())
        helper.setText(R.id.tv_num, item?.commodityId)
        helper.setText(R.id.tv_name, item?.communityName)
        helper.setText(R.id.tv_name_full, item?.communityName)
        helper.setText(R.id.tv_right, item?.communityNum)
        // setGone shows the view when isFull is true and hides it otherwise.
        helper.setGone(R.id.tv_name_full, item!!.isFull)
        helper.addOnClickListener(R.id.tv_name)
    }
}
