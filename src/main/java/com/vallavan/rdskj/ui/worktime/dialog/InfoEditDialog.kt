/*
 * Shows a single-field text dialog with a given title and hint, and hands the trimmed input to the
 * listener. Cancel only dismisses it. Confirm with blank input toasts the hint and keeps the
 * dialog open. Otherwise it calls the listener and then dismisses.
 */
package com.vallavan.rdskj.ui.worktime.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.listener.OnConfirmClickListener
import com.vallavan.rdskj.app.utils.ToastUtils

object InfoEditDialog {

    /**
     * The dialog is built and shown at once with the app_custom_dialog style, and nothing is
     * returned, so the only way to get the result is the listener.
     */
    fun start(
        context: Context,
        title: String,
        hint: String,
        onConfirmClickListener: OnConfirmClickListener<String>
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_info_edit, null, false)
        val tvTitle = view.findViewById<TextView>(com.lbyang.android.R.id.tv_title)
        val etContent = view.findViewById<EditText>(com.lbyang.android.R.id.et_content)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(com.lbyang.android.R.id.tv_confirm)

        tvTitle!!.text = title
        etContent!!.hint = hint
        val show: AlertDialog =
            MaterialAlertDialogBuilder(context, R.style.app_custom_dialog).setView(view).show()

        tvCancel!!.setOnClickListener { show.dismiss() }

        tvConfirm!!.setOnClickListener {
            // Trimming first means input made only of spaces counts as empty.
            val trim = etContent.text.toString().trim()
            if (trim.isEmpty()) {
                ToastUtils.showShort(context, hint)
                return@setOnClickListener
            }
            // The listener runs before dismiss, so the dialog is still showing while it handles
            // the text.
            onConfirmClickListener.onConfirmClick(trim)
            show.dismiss()
        }

    }

}
