/*
 * Lists Community rows with a row number, the name, and communityNum and currentInventory, each
 * shown with a unit suffix.
 */
package com.vallavan.rdskj.ui.storagesystem.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.entity.Community

class InnerAdapter : BaseQuickAdapter<Community, BaseViewHolder>(R.layout.item_userlist_inner) {
    override fun convert(helper: BaseViewHolder?, item: Community?) {
        // absoluteAdapterPosition is 0-based, so the first row shows 1 and the fifth shows 5.
        val position = helper?.absoluteAdapterPosition!! + 1
        helper.setText(R.id.tv_position, position.toString())
        helper.setText(R.id.tv_good_name, item?.communityName)
        helper.setText(R.id.tv_center, "${item?.communityNum}瓶")
        helper.setText(R.id.tv_right, "${item?.currentInventory}瓶")
    }
}
