/*
 * Builds and shows a bottom sheet with three actions for an attachment. Check and other each call
 * the matching method of the given listener and then close the sheet, while cancel only closes it.
 * A new dialog and a new view are created on every call.
 */
package com.vallavan.rdskj.ui.new_shop_task.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vallavan.rdskj.R

object CheckAccessoryDialog {
    fun start(context: Context, listener: OnAccessoryClickListener) {
        // The view is inflated with a null parent, so the root layout params in the XML are not
        // applied. The sheet supplies its own container.
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_accessory, null)
        val bottomSheetDialog =
            BottomSheetDialog(context, R.style.BottomSheetDialog)
        bottomSheetDialog.setContentView(itemView)
        val rl_check = itemView.findViewById<RelativeLayout>(R.id.rl_check)
        val rl_other = itemView.findViewById<RelativeLayout>(R.id.rl_other)
        val rl_cancel = itemView.findViewById<RelativeLayout>(com.lbyang.android.R.id.rl_cancel)

        // The listener runs first and the sheet closes afterwards, even if the listener has
        // already started another screen.
        rl_check.setOnClickListener {
            listener.onCheckClick()
            if (bottomSheetDialog.isShowing) {
                bottomSheetDialog.dismiss()
            }
        }

        rl_other.setOnClickListener {
            listener.onOtherClick()
            if (bottomSheetDialog.isShowing) {
                bottomSheetDialog.dismiss()
            }
        }

        rl_cancel.setOnClickListener {
            if (bottomSheetDialog.isShowing) {
                bottomSheetDialog.dismiss()
            }
        }

        bottomSheetDialog.show()
    }
}
