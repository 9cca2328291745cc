package com.vallavan.rdskj.ui.main.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.main.entity.Data

/**
 * 上报事件：
 *  0 = 已驳回
 *  1 = 待处理
 *  2 = 待审核
 *  3 = 处理完成
 */
class ThreeAdapter :
    BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_three) {

    /**
     * Maps the report event state to a label and colour. An unmatched or null state leaves
     * tv_status and tv_reason as they were.
     */
    override fun convert(helper: BaseViewHolder?, item: Data?) {
        helper?.setText(R.id.branch_name,item?.officeName)
        helper?.setText(R.id.tv_title,item?.title)
        helper?.setText(R.id.tv_time,item?.beginTime)
        when(item?.state){
            0->{
                helper?.setText(R.id.tv_status,"已驳回")
                // The reason is shown only for rejected rows with a non-empty dismissReason. The
                // other branches hide it so a reused row drops an old reason.
                helper?.setGone(R.id.tv_reason,!item?.dismissReason.isNullOrEmpty())
                helper?.setText(R.id.tv_reason,item?.dismissReason)
                helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.red))
            }
            1->{
                helper?.setGone(R.id.tv_reason,false)
                helper?.setText(R.id.tv_status,"待处理")
                helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.color_FF8400))
            }
            2->{
                helper?.setGone(R.id.tv_reason,false)
                helper?.setText(R.id.tv_status,"待审核")
                helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.color_4E7AFD))
            }
            3->{
                helper?.setGone(R.id.tv_reason, false)
                helper?.setText(R.id.tv_status,"已完成")
                helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.gray))
            }

            // State 4 shares the label and colour of state 1.
            4->{
                helper?.setGone(R.id.tv_reason, false)
                helper?.setText(R.id.tv_status,"待处理")
                helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.color_FF8400))

            }
        }


    }

}
