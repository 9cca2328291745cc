/*
 * Binds each VpCommodityEntity to an editable product row. The row shows a 1-based label, the
 * name, a category name mapped from commType, and an expiry date. Edits to the quantity field are
 * posted on the default EventBus as UpdateEvent("1", text, position). The watcher is kept in the
 * EditText's tag so each bind can detach the previous one before refilling the field.
 */
package com.vallavan.rdskj.ui.storagesystem.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.entity.UpdateEvent
import com.vallavan.rdskj.ui.storagesystem.entity.VpCommodityEntity
import org.greenrobot.eventbus.EventBus

class VpAddProductAdapter : BaseQuickAdapter<VpCommodityEntity, BaseViewHolder>(R.layout.item_vp_add_product) {

    /**
     * Each position is its own view type, so a row view is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun convert(helper: BaseViewHolder?, item: VpCommodityEntity?) {
        // absoluteAdapterPosition is zero-based, so the first row reads 商品1.
        helper?.setText(R.id.tv_product_count, "商品" + (helper!!.absoluteAdapterPosition + 1))
        helper?.setText(R.id.tv_code, item?.communityName)
        val etCount = helper?.getView<EditText>(R.id.et_count)
        // One watcher per row: drop the one added when the row was drawn before
        etCount!!.removeTextChangedListener(etCount.tag as TextWatcher?)
        // The field is filled after the old watcher is removed and before the new one is added, so
        // loading the value posts no event.
        helper?.setText(R.id.et_count, item?.communityNum)
        // Codes "1" to "8" map to named categories. "9", unknown codes and null all show 其他.
        when (item?.commType) {
            "1" -> helper?.setText(R.id.tv_kind, "白酒")
            "2" -> helper?.setText(R.id.tv_kind, "啤酒")
            "3" -> helper?.setText(R.id.tv_kind, "红酒")
            "4" -> helper?.setText(R.id.tv_kind, "洋酒")
            "5" -> helper?.setText(R.id.tv_kind, "黄酒")
            "6" -> helper?.setText(R.id.tv_kind, "清酒")
            "7" -> helper?.setText(R.id.tv_kind, "配制酒")
            "8" -> helper?.setText(R.id.tv_kind, "饮品")
            "9" -> helper?.setText(R.id.tv_kind, "其他")
            else -> helper?.setText(R.id.tv_kind, "其他")
        }
        helper?.setText(com.lbyang.android.R.id.tv_date, item?.expirationDate)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                EventBus.getDefault()
                    .post(UpdateEvent("1", etCount.text.toString(), helper!!.absoluteAdapterPosition))
            }

        }
        etCount.addTextChangedListener(watcher)
        // The tag holds the watcher so the next bind of this view can remove it.
        etCount.tag = watcher
        helper?.addOnClickListener(R.id.tv_code)
        helper?.addOnClickListener(R.id.tv_kind)
        helper?.addOnClickListener(com.lbyang.android.R.id.tv_date)

    }


}
