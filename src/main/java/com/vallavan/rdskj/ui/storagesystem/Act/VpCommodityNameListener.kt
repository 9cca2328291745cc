/*
 * Stores the chosen text in communityName of one vpAdapter row and redraws only that row.
 */
package com.vallavan.rdskj.ui.storagesystem.Act

import com.vallavan.rdskj.ui.storagesystem.listener.OnItemClickListener

class VpCommodityNameListener internal constructor(
    private val activity: SaveCommodityInfoActivity,
    private val position: Int
) : OnItemClickListener {
    override fun onConfirmClick(s: String) {
        activity.vpAdapter.data[position].communityName =
            s
        activity.vpAdapter.notifyItemChanged(position)
    }
}
