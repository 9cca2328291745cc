/*
 * Binds TakeWineUser records into rows with a check icon, code, name, stored count and an editable
 * take count. Each bind attaches a new TextWatcher and keeps it in the EditText's tag, so typing
 * writes takeNum onto the item that row currently shows.
 */
package com.vallavan.rdskj.ui.storagesystem.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.entity.TakeWineUser

class GetCommodityAdapter : BaseQuickAdapter<TakeWineUser, BaseViewHolder>(R.layout.item_get_commodity) {
    override fun convert(helper: BaseViewHolder?, item: TakeWineUser?) {
        helper?.setBackgroundRes(R.id.iv_check, if (item!!.ischeck) R.mipmap.checked else R.mipmap.unchecked)
        helper?.setText(R.id.tv_code, item?.commodityId)
        helper?.setText(R.id.tv_name, item?.communityName)
        helper?.setText(R.id.tv_save_count, item?.communityNum)
        var et_count = helper?.getView<EditText>(R.id.et_count)
        // One watcher per row: drop the one bound to the item this row showed before
        et_count!!.removeTextChangedListener(et_count.tag as TextWatcher?)
        // This runs while no watcher is attached, so filling the field does not write back into
        // the item.
        helper?.setText(R.id.et_count, item?.takeNum.toString())

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // The whole field is read rather than s; empty or non-numeric text such as ""
                    // or "3a" makes toInt throw and stores 0.
                    var count = et_count.text.toString().toInt()
                    item?.takeNum = count
                } catch (e: Exception) {
                    item?.takeNum = 0
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        et_count.addTextChangedListener(watcher)
        et_count.tag = watcher

        // Clicks on the check area and both buttons go to the adapter's item-child click listener.
        helper?.addOnClickListener(R.id.rl_check)
        helper?.addOnClickListener(R.id.tv_del)
        helper?.addOnClickListener(R.id.tv_add)
    }
}
