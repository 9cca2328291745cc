/*
 * Binds goods search results with name, member price, id and stock. It also registers bt_left and
 * bt_right, so the adapter's child-click listener receives taps on those two buttons.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.commoditywarehouse.entity.Data

class SearchGoodsAdapter : BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_commodity_stock_search) {
    override fun convert(helper: BaseViewHolder?, item: Data?) {
        helper?.setText(R.id.tv_goods_name,item?.goodsName)
        // Trims a zero fraction from the end of the price's string form: "25.0" shows as 25,
        // "25.00" as 25, and "25.5" is left unchanged.
        if (item?.mbrprc.toString().endsWith(".0")) {
            val s = item?.mbrprc.toString().substring(0, (item?.mbrprc).toString().length - 2)
            helper?.setText(R.id.tv_vip_price,"会员价: ¥${s}")
        }else if (item?.mbrprc.toString().endsWith(".00")) {
            val s = item?.mbrprc.toString().substring(0, (item?.mbrprc).toString().length - 3)
            helper?.setText(R.id.tv_vip_price,"会员价: ¥${s}")
        }
        else {
            helper?.setText(R.id.tv_vip_price,"会员价: ¥${item?.mbrprc}")
        }
        helper?.setText(R.id.tv_space_code,item?.goodsId)
        // Stock below zero is coloured color_F95758, and anything else color_45D07C.
        helper?.setText(R.id.tv_stock_num,"店内库存:${item?.availableStock}")
        helper?.setTextColor(
            R.id.tv_stock_num, mContext.getColor(
                if (item?.availableStock!! < 0) R.color.color_F95758 else R.color.color_45D07C
            )
        )
        helper?.addOnClickListener(R.id.bt_left)
        helper?.addOnClickListener(R.id.bt_right)
    }
}
