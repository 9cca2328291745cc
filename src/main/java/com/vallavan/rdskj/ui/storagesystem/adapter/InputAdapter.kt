/*
 * Shows each Commodity as a single text line holding its communityName, in the item_input_code
 * layout that KindAdapter also uses.
 */
package com.vallavan.rdskj.ui.storagesystem.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.entity.Commodity

class InputAdapter : BaseQuickAdapter<Commodity, BaseViewHolder>(R.layout.item_input_code) {
    override fun convert(helper: BaseViewHolder?, item: Commodity?) {
        helper?.setText(R.id.tv_text, item?.communityName)
    }
}
