/*
 * Binds editable SaveWineUser rows with a check icon, a code and a name split from communityName,
 * a count field, a category label and a date. Typing in the count field writes communityNum back
 * to the item. It does this through a watcher that is kept in the field's tag and replaced on each
 * bind. Code, name, category, date, the check area and both buttons are registered as child clicks
 * for the adapter's listener.
 */
package com.vallavan.rdskj.ui.storagesystem.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.entity.SaveWineUser

class SaveZidongAdapter :
    BaseQuickAdapter<SaveWineUser, BaseViewHolder>(R.layout.item_save_zidong) {
    override fun convert(helper: BaseViewHolder?, item: SaveWineUser?) {
        helper?.setBackgroundRes(R.id.iv_check, if (item!!.ischeck) R.mipmap.checked else R.mipmap.unchecked)
        try {
            // communityName is expected as "code-name"
            val communityName = item?.communityName?.split("-")
            // For "A-B" the code shows A and the name shows B. With no dash, index 1 throws after
            // the code is set, and the catch writes the prompts only when the name is null or
            // empty.
            helper?.setText(R.id.tv_code, communityName!![0])
            helper?.setText(R.id.tv_name, communityName!![1])
        } catch (e: Exception) {
            if (item?.communityName.isNullOrEmpty()) {
                helper?.setText(R.id.tv_code, "请择商品代码")
                helper?.setText(R.id.tv_name, "请择商品名称")
            }
        }
        var et_count = helper?.getView<EditText>(R.id.et_count)
        // One watcher per row: drop the one bound to the item this row showed before
        et_count!!.removeTextChangedListener(et_count.tag as TextWatcher?)
        // The text is set before the new watcher is attached, so it does not feed back into
        // communityNum.
        helper?.setText(R.id.et_count, item?.communityNum.toString())
        // The star is hidden first so a recycled row does not keep it; only a commType outside "1"
        // to "9" shows it again.
        helper?.setGone(R.id.tv_kind_star, false)
        when (item?.commType) {
            "1" -> helper?.setText(R.id.tv_type, "白酒")
            "2" -> helper?.setText(R.id.tv_type, "啤酒")
            "3" -> helper?.setText(R.id.tv_type, "红酒")
            "4" -> helper?.setText(R.id.tv_type, "洋酒")
            "5" -> helper?.setText(R.id.tv_type, "黄酒")
            "6" -> helper?.setText(R.id.tv_type, "清酒")
            "7" -> helper?.setText(R.id.tv_type, "配制酒")
            "8" -> helper?.setText(R.id.tv_type, "饮品")
            "9" -> helper?.setText(R.id.tv_type, "其他")
            else -> {
                helper?.setText(R.id.tv_type, "请选择品类")
                helper?.setGone(R.id.tv_kind_star,true)
            }
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // Empty or non-numeric text makes toInt throw, and 0 is stored instead.
                    var count = et_count.text.toString().toInt()
                    item?.communityNum = count
                } catch (e: Exception) {
                    item?.communityNum = 0
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        et_count.addTextChangedListener(watcher)
        et_count.tag = watcher
        // show only the date part of the timestamp
        helper?.setText(
            R.id.tv_date,
            try {
                // A value without "T" comes back whole from split.
                item?.expirationDate!!.split("T")[0]
            } catch (e: Exception) {
                item?.expirationDate!!
            }
        )
        helper?.addOnClickListener(R.id.tv_code)
        helper?.addOnClickListener(R.id.tv_name)
        helper?.addOnClickListener(R.id.ll_kind)
        helper?.addOnClickListener(R.id.ll_date)
        helper?.addOnClickListener(R.id.rl_check)
        helper?.addOnClickListener(R.id.tv_del)
        helper?.addOnClickListener(R.id.tv_add)
    }
}
