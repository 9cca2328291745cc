/*
 * Fills one row per TakeWineUser with the client name, the card number and two phone numbers,
 * inClientPhone and clientPhone. Each value goes straight into its own text view without
 * formatting.
 */
package com.vallavan.rdskj.ui.storagesystem.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.entity.TakeWineUser

class RepetAdapter : BaseQuickAdapter<TakeWineUser, BaseViewHolder>(R.layout.item_repet) {
    override fun convert(helper: BaseViewHolder?, item: TakeWineUser?) {
        helper?.setText(R.id.tv_name, item?.clientName)
        helper?.setText(R.id.tv_number,item?.clientCardNumber)
        helper?.setText(R.id.tv_cunjiu_phone,item?.inClientPhone)
        helper?.setText(R.id.tv_qujiu_phone,item?.clientPhone)
    }
}
