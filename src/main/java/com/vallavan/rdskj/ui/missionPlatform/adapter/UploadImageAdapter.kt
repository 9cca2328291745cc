package com.vallavan.rdskj.ui.missionPlatform.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.monitor.entity.ImageUrl
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

/**
 * @description 上传图片适配器
 *
 */
class UploadImageAdapter : BaseQuickAdapter<ImageUrl, BaseViewHolder>(R.layout.item_monitor_image) {
    override fun convert(helper: BaseViewHolder?, item: ImageUrl?) {
        val imageView = helper?.getView<QMUIRadiusImageView2>(R.id.iv_image)
        imageView?.cornerRadius = 10
        if (item?.type == 1) {
            imageView?.run {
                Glide.with(mContext).load(item?.url).centerCrop().into(this)
            }
        } else {
            imageView?.run {
                // The cast requires url to hold an Int whenever type is not 1.
                setImageResource(item?.url as Int)
            }
        }

        // Position 9 is the tenth slot, so once nine images sit before it, this tile and its
        // delete icon are both hidden.
        if(helper?.adapterPosition == 9){//9：最多上传9张  如果图片达到9张，则不显示添加图标
            helper?.setGone(com.lbyang.android.R.id.iv_delete, false)
            imageView?.visibility = View.GONE

        }else{
            // Only the row at position data.size-2 shows its delete icon; with five entries, that
            // is position 3.
            if(helper?.adapterPosition == data.size-2){
                helper?.setGone(com.lbyang.android.R.id.iv_delete, true)
            }else{
                helper?.setGone(com.lbyang.android.R.id.iv_delete, false)
            }
            // Restores the tile in case a recycled holder was hidden at position 9.
            imageView?.visibility = View.VISIBLE
        }
        helper?.addOnClickListener(com.lbyang.android.R.id.iv_delete)//删除
        helper?.addOnClickListener(R.id.iv_image)//点击加号添加图片
    }
}
