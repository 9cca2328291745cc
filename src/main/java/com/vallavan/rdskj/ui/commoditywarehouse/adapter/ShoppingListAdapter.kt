/*
 * Binds each ShoppingListData to item_shopping_list, showing supplier name, positions, ordered
 * quantity and arrived quantity.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.commoditywarehouse.entity.ShoppingListData

class ShoppingListAdapter : BaseQuickAdapter<ShoppingListData, BaseViewHolder>(R.layout.item_shopping_list) {
    override fun convert(helper: BaseViewHolder?, item: ShoppingListData?) {
        helper?.setText(R.id.tv_company_name, item?.supplierName)
        helper?.setText(R.id.tv_adress, item?.positions)
        // Both quantities are turned into strings before display, so an order quantity of 5 shows
        // as "5".
        helper?.setText(R.id.left_num, item?.orderQuantity.toString())
        helper?.setText(R.id.right_num,item?.arrivalQuantity.toString())
    }
}
