/*
 * Fills each row of a stored-item record list from a Record: client name and phone, a trimmed
 * date, deposit or withdrawal styling from logType, and a collapsible bottom panel. The
 * isButtomShow flag drives both the arrow icon and whether the panel is shown; when shown, a
 * nested list is filled with item.community. Taps on ll_type go to the adapter's child-click
 * listener and are handled outside this file.
 */
package com.vallavan.rdskj.ui.storagesystem.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.entity.Record

class UserListInShopAdapter : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.item_userlist_in_shop) {

    override fun convert(helper: BaseViewHolder?, item: Record?) {
        helper?.setText(R.id.tv_name, item?.clientName)
        helper?.setText(R.id.tv_top_phone, item?.clientPhone)

        try {
            // Keeps the first 11 characters; a value shorter than 11 makes substring throw, and
            // the catch shows the whole string.
            helper?.setText(com.lbyang.android.R.id.tv_date, item!!.createTime.substring(0, 11))
        } catch (e: Exception) {
            helper?.setText(com.lbyang.android.R.id.tv_date, item!!.createTime)
        }
        // "1" styles the row as a deposit (存入) and "2" as a withdrawal (取出). Any other value sets
        // nothing, so a recycled row keeps the background, colour and text from its last bind.
        when (item?.logType) {
            "1" -> {
                helper?.setBackgroundRes(R.id.rl_name_bg, R.drawable.bg_blue_radius)
                helper?.setTextColor(R.id.tv_type, ContextCompat.getColor(mContext, R.color.color_FF3870FB))
                helper?.setText(R.id.tv_type, "存入")
            }
            "2" -> {
                helper?.setBackgroundRes(R.id.rl_name_bg, R.drawable.bg_yellow_radius)
                helper?.setTextColor(R.id.tv_type, ContextCompat.getColor(mContext, R.color.color_FFA71D))
                helper?.setText(R.id.tv_type, "取出")
            }

        }
        helper?.setImageResource(R.id.iv_arr, if (item!!.isButtomShow) R.mipmap.save_arr_up else R.mipmap.save_arr_down)

        // The inner adapter is created only when the panel is expanded. A new one is made on every
        // bind.
        val innerAdapter = lazy { InnerAdapter() }
        if (item!!.isButtomShow) {
            // In this helper the boolean means visible: true shows the view and false sets it to
            // GONE.
            helper?.setGone(R.id.ll_buttom, true)
            helper?.setGone(R.id.iv_line, true)
            val recyclerView = helper?.getView<RecyclerView>(com.lbyang.android.R.id.recyclerview)
            recyclerView!!.layoutManager = LinearLayoutManager(mContext)
            recyclerView.adapter = innerAdapter.value
            // Replaces the nested list's data with this record's community items.
            innerAdapter.value.setNewData(item.community)
        } else {
            helper?.setGone(R.id.ll_buttom, false)
            helper?.setGone(R.id.iv_line, false)
        }

        helper?.setText(R.id.tv_order_num, "单号: " + item.reserved5)
        helper?.setText(R.id.tv_operator, "操作人: " + item.userName)
        helper?.setText(R.id.tv_save_phone, "存酒电话: " + item.inClientPhone)
        // The pick-up phone uses clientPhone, the same field shown at the top. The deposit phone
        // uses inClientPhone.
        helper?.setText(R.id.tv_get_phone, "取酒电话: " + item.clientPhone)

        try {
            // This uses the same 11-character trim as the date above. A shorter value is shown
            // unchanged.
            val substring = item.predictGetTime.substring(0, 11)
            helper?.setText(R.id.tv_get_time, "预计取酒时间: " + substring)
        } catch (e: Exception) {
            helper?.setText(R.id.tv_get_time, "预计取酒时间: " + item.predictGetTime)
        }

        try {
            val substring = item.expirationDate.substring(0, 11)
            helper?.setText(R.id.tv_youxiaoqi, "有  效  期: " + substring)
        } catch (e: Exception) {
            helper?.setText(R.id.tv_youxiaoqi, "有  效  期: " + item.expirationDate)
        }

        // A null or empty remark is shown as 无.
        if (item.remark.isNullOrEmpty()) {
            helper?.setText(R.id.tv_remak, "无")
        } else {
            helper?.setText(R.id.tv_remak, item.remark)
        }

        helper?.addOnClickListener(R.id.ll_type)

    }
}
