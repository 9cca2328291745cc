/*
 * Lists reply history, labelling type "20" items and type "10" items with different numbered
 * captions, each above its reservedField1 text; other types bind nothing.
 */
package com.vallavan.rdskj.ui.administrator.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.monitor.entity.OrderHistoryList

class RefuseReasonAdapter : BaseQuickAdapter<OrderHistoryList, BaseViewHolder>(R.layout.item_admin_refuse) {

    override fun convert(helper: BaseViewHolder?, item: OrderHistoryList?) {

        if (item?.type == "20") {
            // The number comes from the position: rows 0 and 2 give (0+2)/2=1 and (2+2)/2=2, which
            // fits alternating 20/10 entries.
            helper?.setText(R.id.tv_refuse_reason, "门店拒绝原因${(helper?.adapterPosition?.plus(2))?.div(2)}")
            helper?.setText(R.id.tv_result_problem, item?.reservedField1)
        } else if (item?.type == "10") {
            // Row 1 gives (1+1)/2=1 and row 3 gives 2, so each "10" entry shares its number with
            // the "20" entry before it.
            helper?.setText(R.id.tv_refuse_reason, "监察部回复原因${(helper?.adapterPosition?.plus(1))?.div(2)}")
            helper?.setText(R.id.tv_result_problem, item?.reservedField1)
        }
    }
}
