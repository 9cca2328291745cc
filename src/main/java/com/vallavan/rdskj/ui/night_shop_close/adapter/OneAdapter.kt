package com.vallavan.rdskj.ui.night_shop_close.adapter

import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_admin_task.entity.Data7

class OneAdapter : BaseQuickAdapter<Data7?, BaseViewHolder?>(R.layout.item_night_close_one) {
    var fragment: Fragment ?= null

    override fun convert(helper: BaseViewHolder?, item: Data7?) {
        helper?.setText(R.id.tv_name, item?.officeName)

    }
}
