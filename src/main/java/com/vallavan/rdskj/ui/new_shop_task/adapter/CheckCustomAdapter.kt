/*
 * Shows each custom field as a row, with its column name in tv_key and its value in tv_value. No
 * tap handling is registered for these rows.
 */
package com.vallavan.rdskj.ui.new_shop_task.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_admin_task.entity.Custom

class CheckCustomAdapter : BaseQuickAdapter<Custom, BaseViewHolder>(R.layout.item_custom_check) {
    override fun convert(helper: BaseViewHolder?, item: Custom?) {
        helper?.setText(R.id.tv_key, item?.columnName)
        helper?.setText(R.id.tv_value, item?.columnValue)
    }
}
