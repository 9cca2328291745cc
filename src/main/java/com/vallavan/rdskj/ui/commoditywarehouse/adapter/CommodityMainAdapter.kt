/*
 * Binds one CommodityMainData to each item_commodity_main row, showing name, member price, goods
 * id and in-store stock.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.commoditywarehouse.entity.CommodityMainData

class CommodityMainAdapter(): BaseQuickAdapter<CommodityMainData, BaseViewHolder>(R.layout.item_commodity_main) {
    override fun convert(helper: BaseViewHolder?, item: CommodityMainData?) {
        helper?.setText(R.id.tv_goods_name,item?.goodsName)
        helper?.setText(R.id.tv_vip_price,"会员价: ¥${item?.mbrprc}")
        helper?.setText(R.id.tv_space_code,item?.goodsId)
        helper?.setText(R.id.tv_stock_num,"店内库存: ${item?.availableStock}")
        // Stock below zero is coloured color_F95758 and zero or more color_45D07C, so -3 shows in
        // the first colour and 0 in the second.
        helper?.setTextColor(R.id.tv_stock_num, ContextCompat.getColor(
            mContext,
            if (item?.availableStock!! < 0) R.color.color_F95758 else R.color.color_45D07C
        ))
    }


}
