/*
 * Binds each attachment entry to a list row. The row shows the name joined to its suffix, plus an
 * icon picked by the suffix, and the row's content area reports taps to the adapter's child click
 * listener.
 */
package com.vallavan.rdskj.ui.new_shop_task.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_admin_task.entity.File

class AccessoryAdapter : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_accessory) {
    override fun convert(helper: BaseViewHolder?, item: File?) {
        var suffix = item?.suffix
        // The fileName "report" with the suffix "pdf" shows as "report.pdf". A null part prints as
        // "null".
        helper?.setText(com.lbyang.android.R.id.tv_text, "${item?.fileName}.${item?.suffix}")
        // The match is exact and case-sensitive, so "PDF" or a null suffix gets the unknown icon.
        // The doc and docx suffixes share one icon, as do the spreadsheet suffixes.
        var img = when (suffix) {
            "doc" -> {
                R.mipmap.icon_doc
            }
            "pdf" -> {
                R.mipmap.icon_pdf
            }
            "xls", "xsl" -> {
                R.mipmap.icon_xls
            }
            "docx" -> {
                R.mipmap.icon_doc
            }
            "xlsx" -> {
                R.mipmap.icon_xls
            }
            else -> {
                R.mipmap.icon_unknow
            }
        }

        helper?.setImageResource(R.id.iv_img, img)

        helper?.addOnClickListener(com.lbyang.android.R.id.rl_content)

    }
}
