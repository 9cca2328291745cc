/*
 * Binds each AdminWaitTaskData row by writing only its office name; the fragment property is held
 * but not read by convert.
 */
package com.vallavan.rdskj.ui.night_shop_close.adapter

import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminWaitTaskData

class OneAdapter : BaseQuickAdapter<AdminWaitTaskData?, BaseViewHolder?>(R.layout.item_night_close_one) {
    var fragment: Fragment ?= null

    override fun convert(helper: BaseViewHolder?, item: AdminWaitTaskData?) {
        helper?.setText(R.id.tv_name, item?.officeName)

    }
}
