/*
 * Handles a kind picked for one row of SaveCommodityInfoActivity's vpAdapter. The chosen label
 * becomes a commType code string on that row, and only that row is redrawn. The position is fixed
 * when the listener is built.
 */
package com.vallavan.rdskj.ui.storagesystem.Act

import com.vallavan.rdskj.ui.storagesystem.listener.OnItemClickListener

class VpCommodityKindListener internal constructor(
    private val activity: SaveCommodityInfoActivity,
    private val position: Int
) : OnItemClickListener {
    override fun onConfirmClick(s: String) {
        // Both "红酒" and "葡萄酒" map to "3", and any unlisted label falls to "9", so no label is
        // rejected.
        when (s) {
            "白酒" -> activity.vpAdapter.data[position].commType =
                "1"
            "红酒" -> activity.vpAdapter.data[position].commType =
                "3"
            "啤酒" -> activity.vpAdapter.data[position].commType =
                "2"
            "葡萄酒" -> activity.vpAdapter.data[position].commType =
                "3"
            "洋酒" -> activity.vpAdapter.data[position].commType =
                "4"
            "黄酒" -> activity.vpAdapter.data[position].commType =
                "5"
            "清酒" -> activity.vpAdapter.data[position].commType =
                "6"
            "配制酒" -> activity.vpAdapter.data[position].commType =
                "7"
            "饮品" -> activity.vpAdapter.data[position].commType =
                "8"
            else -> activity.vpAdapter.data[position].commType =
                "9"
        }
        activity.vpAdapter.notifyItemChanged(position)
    }
}
