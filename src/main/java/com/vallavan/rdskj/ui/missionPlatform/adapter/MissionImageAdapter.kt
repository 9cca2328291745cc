package com.vallavan.rdskj.ui.missionPlatform.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

/**
 * @description 图片、视频适配器
 *
 */
class MissionImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_mission_image) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val imageView = helper?.getView<QMUIRadiusImageView2>(R.id.iv_image)
        imageView?.cornerRadius = 10
        // Rows without the image view stop here before any loading.
        imageView?:return

        Glide.with(mContext).load(item).centerCrop().into(imageView)
        // The play icon is set in both branches, so a recycled row loses an icon it had for an
        // earlier video.
        if(item!!.endsWith("mp4")) {
            helper?.setGone(com.lbyang.android.R.id.iv_play, true)
        }else{
            helper?.setGone(com.lbyang.android.R.id.iv_play, false)
        }
    }
}
