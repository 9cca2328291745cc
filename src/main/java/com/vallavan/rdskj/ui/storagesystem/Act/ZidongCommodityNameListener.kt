/*
 * Writes the chosen text into communityName of one zidongAdapter row and refreshes just that row,
 * mirroring VpCommodityNameListener.
 */
package com.vallavan.rdskj.ui.storagesystem.Act

import com.vallavan.rdskj.ui.storagesystem.listener.OnItemClickListener

class ZidongCommodityNameListener internal constructor(
    private val activity: SaveCommodityInfoActivity,
    private val position: Int
) : OnItemClickListener {
    override fun onConfirmClick(s: String) {
        activity.zidongAdapter.data[position].communityName =
            s
        activity.zidongAdapter.notifyItemChanged(position)
    }
}
