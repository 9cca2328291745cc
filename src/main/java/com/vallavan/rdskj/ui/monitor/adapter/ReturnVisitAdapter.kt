/*
 * Lists AddTaskEntity rows with the item_return_visit layout; convert binds nothing, so each row
 * shows the layout just as inflated.
 */
package com.vallavan.rdskj.ui.monitor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.monitor.entity.AddTaskEntity

class ReturnVisitAdapter : BaseQuickAdapter<AddTaskEntity, BaseViewHolder>(R.layout.item_return_visit) {
    override fun convert(helper: BaseViewHolder?, item: AddTaskEntity?) {

    }
}
