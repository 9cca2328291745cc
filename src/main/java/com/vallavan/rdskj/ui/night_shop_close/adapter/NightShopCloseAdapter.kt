/*
 * Binds each night-shop-close department row: branch name, title, pending and audited counts and
 * creation time. It also registers three clickable areas per row, which the adapter's child-click
 * callback reports.
 */
package com.vallavan.rdskj.ui.night_shop_close.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentElement

class NightShopCloseAdapter : BaseQuickAdapter<NewDepartmentElement?, BaseViewHolder?>(R.layout.item_admin_night_shop_close){
    override fun convert(helper: BaseViewHolder?, item: NewDepartmentElement?) {
        // take(3) keeps at most the first three characters, so a five-character office name shows
        // only its first three.
        helper?.setText(R.id.branch_name,item?.officeName.toString().take(3))

        // A null or empty title is shown as "无".
        helper?.setText(R.id.tv_title,if(!item?.title.isNullOrEmpty())item?.title else "无")
        helper?.setText(R.id.tv_left_count,item?.pending.toString())
        helper?.setText(R.id.tv_right_count,item?.alreadyAudit.toString())
        helper?.setText(R.id.tv_date,item?.createTime)
        // Only registers the ids; handlers must be set through the adapter's item-child-click
        // listener.
        helper?.addOnClickListener(R.id.ll_left)
        helper?.addOnClickListener(R.id.ll_center)
        helper?.addOnClickListener(R.id.ll_right)

    }
}
