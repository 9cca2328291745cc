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
class FiveAdapter :
    BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_four) {

    /**
     * Notices (taskType 0) show their read state. All other rows show the report event state. A
     * state not matched below leaves tv_status as it was.
     */
    override fun convert(helper: BaseViewHolder?, item: Data?) {
        helper?.setText(R.id.branch_name,item?.officeName)
        //机构名称
        helper?.setText(R.id.tv_title,item?.title)
        //标题
        helper?.setText(R.id.tv_time,item?.beginTime)
        //时间

        if(item?.taskType==0){
            // For notices only state 0 counts as unread. Any other state, null included, shows as
            // read.
            if(item?.state==0){
                helper?.setText(R.id.tv_status,"未读")
                helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.red))
            }else{
                helper?.setText(R.id.tv_status,"已读")
                helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.gray))
            }
            // Returning here keeps the event state mapping below from overwriting the notice
            // label.
            return
        }


        when(item?.state){
            // State 4 shows the same label and colour as state 1.
            4->{
                helper?.setText(R.id.tv_status,"待处理")
                helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.color_FF8400))
            }
            0->{
                helper?.setText(R.id.tv_status,"已驳回")
                helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.red))

            }
            1->{
                helper?.setText(R.id.tv_status,"待处理")
                helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.color_FF8400))

            }
            2->{
                helper?.setText(R.id.tv_status,"待审核")
                helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.color_4E7AFD))

            }
            3->{
                helper?.setText(R.id.tv_status,"已完成")
                helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.gray))
            }
        }
    }

}
