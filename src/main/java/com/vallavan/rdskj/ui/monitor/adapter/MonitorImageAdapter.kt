/*
 * Binds ImageUrl items to rounded image tiles, loading type-1 URLs with Glide and other items from
 * drawable resources, then sets per-position visibility; clicks on iv_delete and tv_save reach the
 * owning screen through the child click listener.
 */
package com.vallavan.rdskj.ui.monitor.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.monitor.entity.ImageUrl
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

/**
 * ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
 * Func:图片列表适配器
 * ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
 */
class MonitorImageAdapter : BaseQuickAdapter<ImageUrl, BaseViewHolder>(R.layout.item_monitor_image) {
    override fun convert(helper: BaseViewHolder?, item: ImageUrl?) {
        var imageView = helper?.getView<QMUIRadiusImageView2>(R.id.iv_image)
        imageView?.setCornerRadius(10)
        // Type 1 loads url through Glide; any other type casts url to an Int resource id.
        if (item?.type==1) {
            imageView?.let {
                Glide.with(mContext)
                    .load(item?.url)
                    .centerCrop()
                    .into(it)
            }
        }else
        imageView?.setImageResource(item?.url as Int)

        // Position 9 hides both the image and the delete icon; otherwise the image shows and
        // delete appears only second-to-last, e.g. position 3 of 5.
        if (helper?.adapterPosition==9){
            helper?.setGone(R.id.iv_delete,false)
            imageView?.visibility= View.GONE
        }else{
            if (helper?.adapterPosition==data.size-2){
                helper?.setGone(R.id.iv_delete,true)

            }else{
                helper?.setGone(R.id.iv_delete,false)
            }
            imageView?.visibility= View.VISIBLE

        }
        helper?.addOnClickListener(R.id.iv_delete)
        helper?.addOnClickListener(R.id.tv_save)

    }
}
