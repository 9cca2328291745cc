/*
 * Binds Element rows of item_fenlei_right with name, id, member price and contract purchase price.
 * Both prices are strings and are formatted by the same rule.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.commoditywarehouse.entity.Element

class FenLeiRightAdapter() : BaseQuickAdapter<Element, BaseViewHolder>(R.layout.item_fenlei_right) {
    override fun convert(helper: BaseViewHolder?, item: Element?) {
        helper?.setText(R.id.tv_goods_name,item?.goodName)
        helper?.setText(R.id.tv_space_code,item?.goodId)
        // A price ending in ".00" loses those three characters, so "12.00" shows as 12, while
        // "12.50" is kept as it is.
        if (item?.membershipPrice?.endsWith(".00") == true) {
            val s = item?.membershipPrice!!.substring(0, item?.membershipPrice!!.length - 3)
            helper?.setText(R.id.tv_vip_price,"会员价: ¥${s}")
        } else {
            // A null or empty price shows the no-price label rather than a bare currency sign.
            helper?.setText(
                R.id.tv_vip_price,
                if (item?.membershipPrice.isNullOrEmpty()) "会员价: 暂无" else "会员价: ¥${item?.membershipPrice}"
            )
        }

        // The same trimming rule as the member price, applied to contractPrice.
        if (item?.contractPrice?.endsWith(".00") == true) {
            val s = item?.contractPrice!!.substring(0, item?.contractPrice!!.length - 3)
            helper?.setText(R.id.tv_hetong_price,"合同进价: ¥${s}")
        } else {
            helper?.setText(
                R.id.tv_hetong_price,
                if (item?.contractPrice.isNullOrEmpty()) "合同进价: 暂无" else "合同进价: ¥${item?.contractPrice}"
            )
        }

    }

}
