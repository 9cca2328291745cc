/*
 * Binds each CommodityListInnerData to an item_commodity row: four text fields show the
 * placeholder "无" when null or empty, and an EditText holds the quantity. Edits to the quantity
 * are parsed and written straight back to the bound item's count, so the list data changes as the
 * user types. Each row keeps its TextWatcher in the EditText tag, so a recycled row can detach the
 * watcher before it shows a new item. Taps on minus, plus and confirm are registered as child
 * clicks for the adapter's listener to handle.
 */
package com.vallavan.rdskj.ui.check.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.check.entity.CommodityListInnerData
import dev.utils.app.toast.ToastUtils

class CommodityAdapter: BaseQuickAdapter<CommodityListInnerData, BaseViewHolder>(R.layout.item_commodity) {

    override fun convert(helper: BaseViewHolder?, item: CommodityListInnerData?) {
        helper?.setText(
            R.id.tv_code,
            if (item?.commodityCode.isNullOrEmpty()) "无" else item?.commodityCode
        )
        helper?.setText(
            R.id.tv_bar_code,
            if (item?.commodityBarcode.isNullOrEmpty()) "无" else item?.commodityBarcode)
        helper?.setText(R.id.tv_name,
            if (item?.commodityName.isNullOrEmpty()) "无" else item?.commodityName)
        helper?.setText(
            R.id.tv_specbar_code,
            if (item?.commoditySpecBarcode.isNullOrEmpty()) "无" else item?.commoditySpecBarcode)
        val etCount = helper?.getView<EditText>(R.id.et_count)
        // One watcher per row: drop the one bound to the item this row showed before
        etCount!!.removeTextChangedListener(etCount.tag as TextWatcher?)
        // Runs after the old watcher is removed and before the new one is added, so filling in the
        // text writes nothing back to either item.
        helper?.setText(R.id.et_count, item?.count.toString())

        // Writes the edited quantity back to the item
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                try {
                    // Any text that is not an integer, including an empty field, throws here; the
                    // toast shows and count keeps its last value. For example, clearing "5" gives
                    // "", so the toast shows and count stays 5.
                    item?.count = s.toString().toInt()
                } catch (e: Exception) {
                    ToastUtils.showShort(mContext, "请输入正确的商品数")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        }
        etCount.addTextChangedListener(watcher)
        etCount.tag = watcher
        // These ids reach the adapter's item child click listener, not the row's item click.
        helper?.addOnClickListener(R.id.iv_minus);
        helper?.addOnClickListener(R.id.iv_plus);
        helper?.addOnClickListener(R.id.ll_confirm);
    }
}
