package com.vallavan.rdskj.app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.listener.OnConfirmClickListener
import com.weigan.loopview.LoopView

object SelectDialog {
    fun start(context: Context, list: MutableList<String>, onConfirmClickListener: OnConfirmClickListener<Int>) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_select, null)
        var bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        bottomSheetDialog.setContentView(view)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)!!
        val tv_confirm = view.findViewById<TextView>(com.lbyang.android.R.id.tv_confirm)!!
        val loopView = view.findViewById<LoopView>(R.id.loopView)!!
        var selecPosition = 0;

        tv_cancel.setOnClickListener { if (bottomSheetDialog.isShowing) bottomSheetDialog.dismiss() }
        tv_confirm.setOnClickListener {
            onConfirmClickListener.onConfirmClick(selecPosition)
            if (bottomSheetDialog.isShowing) bottomSheetDialog.dismiss()
        }
        loopView.setListener { index -> selecPosition = index }
        loopView.setItems(list)

        bottomSheetDialog.show()
    }
}
