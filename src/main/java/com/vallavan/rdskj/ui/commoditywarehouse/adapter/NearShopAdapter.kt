/*
 * Lists stores with their id and their available stock of a goods item, one NearShopData per
 * item_near_shop_stock_num row.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.commoditywarehouse.entity.NearShopData

class NearShopAdapter : BaseQuickAdapter<NearShopData, BaseViewHolder>(R.layout.item_near_shop_stock_num) {
    override fun convert(helper: BaseViewHolder?, item: NearShopData?) {
        helper?.setText(R.id.tv_goos_name,item?.storeName)
        helper?.setText(R.id.tv_shop_code,item?.storeId)
        helper?.setText(R.id.tv_stock_num,"店内库存: ${item?.availableStock}")
        // Negative stock is coloured color_F95758 and zero or more color_45D07C. The colour is set
        // in both branches, so recycled rows don't keep the old colour.
        if (item?.availableStock!! < 0) {
            helper?.setTextColor(R.id.tv_stock_num,mContext.getColor(R.color.color_F95758))
        }else{
            helper?.setTextColor(R.id.tv_stock_num,mContext.getColor(R.color.color_45D07C))
        }
    }
}
