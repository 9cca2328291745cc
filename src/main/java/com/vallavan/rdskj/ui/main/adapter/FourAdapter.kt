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
class FourAdapter :
    BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_four) {

    /**
     * Rows with feedbackType "1" show as done whatever their task type or state. The test compares
     * a string, not a number.
     */
    override fun convert(helper: BaseViewHolder?, item: Data?) {
        helper?.setText(R.id.branch_name,item?.officeName)
        //机构名称
        helper?.setText(R.id.tv_title,item?.title)
        //标题
        helper?.setText(R.id.tv_time,item?.beginTime)
        //时间

        if(item?.feedbackType=="1"){
            helper?.setText(R.id.tv_status,"已完成")
            helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.gray))
            return
        }

        // For taskType 1 only states 2 and 3 set a label. Other states leave tv_status as it was.
        if(item?.taskType==1){
            when(item?.state){
                2->{
                    helper?.setText(R.id.tv_status,"待审核")
                    helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.color_4E7AFD))

                }
                3->{
                    helper?.setText(R.id.tv_status,"已完成")
                    helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.gray))
                }
            }
        }else if(item?.taskType==0){
            // Notices always show as read here, whatever their state.
            helper?.setText(R.id.tv_status,"已读")
            helper?.setTextColor(R.id.tv_status,ContextCompat.getColor(mContext,R.color.gray))
        }


    }

}
