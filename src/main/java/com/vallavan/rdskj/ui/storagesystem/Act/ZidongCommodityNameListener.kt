package com.vallavan.rdskj.ui.storagesystem.Act

import com.vallavan.rdskj.ui.storagesystem.entity.WineUser3
import com.vallavan.rdskj.ui.storagesystem.listener.OnItemClickListener

class ZidongCommodityNameListener internal constructor(
    private val activity: SaveCommodityInfoActivity,
    private val position: Int
) : OnItemClickListener {
    override fun onConfirmClick(s: String) {
        (activity.zidongAdapter.data[position] as WineUser3).communityName =
            s
        activity.zidongAdapter.notifyItemChanged(position)
    }
}
