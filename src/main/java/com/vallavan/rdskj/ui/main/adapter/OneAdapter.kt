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
 *
 *通知：
 *  0 = 未读
 *  1 = 已读
 */
class OneAdapter :
         BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_one) {

         override fun convert(helper: BaseViewHolder?, item: Data?) {
             helper?.setText(R.id.branch_name,item?.officeName)
             helper?.setText(R.id.tv_title,item?.title)
             helper?.setText(R.id.tv_time,item?.beginTime)
             // Only taskType 0 is a notice. Any other value, null included, is labelled as a
             // to-do.
             helper?.setText(R.id.tv_task_type,if(item?.taskType==0) "[通知]" else "[待办]")

             when(item?.state){
                 0->{
                     helper?.setText(R.id.tv_state,"已驳回")
                     // The rejection reason is shown only when it is non-empty. The other states
                     // hide it, so a reused row does not keep an old reason.
                     helper?.setGone(R.id.tv_reason,!item?.dismissReason.isNullOrEmpty())
                     helper?.setText(R.id.tv_reason,item?.dismissReason)
                     helper?.setTextColor(R.id.tv_state,ContextCompat.getColor(mContext,R.color.red))
                 }
                 1->{
                     helper?.setGone(R.id.tv_reason,false)
                     helper?.setText(R.id.tv_state,"待处理")
                     helper?.setTextColor(R.id.tv_state,ContextCompat.getColor(mContext,R.color.color_FF8400))
                 }
                 2->{
                     helper?.setGone(R.id.tv_reason,false)
                     helper?.setText(R.id.tv_state,"待审核")
                     helper?.setTextColor(R.id.tv_state,ContextCompat.getColor(mContext,R.color.color_4E7AFD))
                 }
                 3->{
                     helper?.setGone(R.id.tv_reason, false)
                     helper?.setText(R.id.tv_state,"已完成")
                     helper?.setTextColor(R.id.tv_state,ContextCompat.getColor(mContext,R.color.gray))
                 }
                 // State 4 shows the same label and colour as state 1.
                 4->{
                     helper?.setGone(R.id.tv_reason, false)
                     helper?.setText(R.id.tv_state,"待处理")
                     helper?.setTextColor(R.id.tv_state,ContextCompat.getColor(mContext,R.color.color_FF8400))
                 }
             }

             // The state row is visible only for taskType 1.
             helper?.setGone(R.id.ll_state,   item?.taskType==1)
             // A priority outside 1 to 3 leaves the icon as it was.
             when(item?.priority){
                 1->{
                   helper?.setImageResource(R.id.iv_priority,R.mipmap.high)
                 }
                 2->{
                    helper?.setImageResource(R.id.iv_priority,R.mipmap.medium)
                 }
                 3->{
                     helper?.setImageResource(R.id.iv_priority,R.mipmap.low)
                 }
             }

             // An unread notice gets the red dot and a red title. Every other row resets both,
             // because views are reused. item is non-null once the first test passes.
             if(item?.taskType==0&&item.state==0){
                 helper?.setGone(R.id.iv_red_point,true)
                 helper?.setTextColor(R.id.tv_title,mContext.getColor( R.color.color_FF0E0E))
             }else{
                 helper?.setGone(R.id.iv_red_point,false)
                 helper?.setTextColor(R.id.tv_title,mContext.getColor( R.color.black))
             }
         }


}
