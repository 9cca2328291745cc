/*
 * A vertical, non-reversed, four-column FullyGridLayoutManager built for NightCloseCommitActivity.
 */
package com.vallavan.rdskj.ui.new_shop_task.act

import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.app.widget.FullyGridLayoutManager

class NoScrollGridLayoutManager(activity: NightCloseCommitActivity) : FullyGridLayoutManager(activity, 4, RecyclerView.VERTICAL, false) {
    override fun canScrollVertically(): Boolean {
        // Returning false stops the RecyclerView from scrolling vertically on its own.
        return false
    }
}
