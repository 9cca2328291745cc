/*
 * Drops the entry at a deleted photo's position from the activity's topThreeUrlList.
 */
package com.vallavan.rdskj.ui.new_shop_task.act

import com.vallavan.rdskj.ui.new_shop_task.listener.OnImgDeleteCallBack

class PowerSupplyPhotoDeleteCallBack(private val activity: NightCloseCommitActivity) : OnImgDeleteCallBack {

    override fun onImgDelete(position: Int) {
        // Later entries shift down one index.
        activity.topThreeUrlList.removeAt(position)
    }

}
