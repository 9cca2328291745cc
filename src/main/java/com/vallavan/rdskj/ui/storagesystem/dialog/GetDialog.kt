/*
 * Shows a centred, untitled dialog with two buttons: one closes it, and the other opens the record
 * screen for the current office. Once the dialog is dismissed, it also opens ContentActivity with
 * a title extra, unless the host activity is rotating or finishing. onCreateDialog builds and
 * sizes the window, then passes it to initView to wire the buttons. newInstance hands out one
 * shared instance kept in the companion object.
 */
package com.vallavan.rdskj.ui.storagesystem.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.ui.main.act.ContentActivity
import com.vallavan.rdskj.ui.storagesystem.Act.AccessShopRecordActivity

/**
 * 领取成功之后弹窗
 */
class GetDialog : DialogFragment() {

    private var rl_back: RelativeLayout? = null
    private var rl_check: RelativeLayout? = null

    /**
     * Runs on every dismissal, whether through the close button's dismiss() or a tap outside the
     * dialog, so closing it by any of those routes lands on ContentActivity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        //随界面旋转或关闭而消失时不跳转
        val host = activity ?: return
        if (host.isChangingConfigurations || host.isFinishing) return
        startActivity(Intent(context, ContentActivity::class.java).putExtra("title", "存酒系统"))
    }

    /**
     * Width is 75% of the display width, so a 1080 px wide screen gives 810 px; the height wraps
     * the content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_get_success)
        dialog.setCanceledOnTouchOutside(true)
        val window: Window? = dialog.window
        val windowManager = dialog.window?.windowManager
        val point = Point()
        windowManager?.defaultDisplay?.getSize(point)
        // The transparent background leaves only the layout's own drawing visible around the
        // content instead of the default dialog frame.
        window?.setBackgroundDrawableResource(R.color.transparent)
        var lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = (point.x * 0.75).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        initView(dialog)
        return dialog
    }

    /**
     * Called from onCreateDialog after setContentView, so findViewById can find both buttons. If a
     * button is missing from the layout, it is null and its listener is skipped.
     */
    private fun initView(dialog: Dialog) {
        rl_back = dialog.findViewById<RelativeLayout>(R.id.rl_back)
        rl_check = dialog.findViewById<RelativeLayout>(R.id.rl_check)

        rl_back?.setOnClickListener {
            dialog.dismiss()
        }
        // The dialog stays open after this click. UserConfig.getSingleton() must be non-null here,
        // or the !! throws.
        rl_check?.setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    AccessShopRecordActivity::class.java
                ).putExtra(
                    "officeName",
                    UserConfig.getSingleton()!!.officeName()
                ).putExtra(
                    "officeId", UserConfig.getSingleton()!!.officeId()
                )
            )
        }
    }


    /**
     * Once created, the same GetDialog object is returned on every call. The second null check
     * inside synchronized stops two threads from each creating one.
     */
    companion object {
        var fragment: GetDialog? = null

        fun newInstance(): GetDialog {
            if (fragment == null) {
                synchronized(GetDialog::class.java) {
                    if (fragment == null) {
                        fragment = GetDialog()
                    }
                }
            }
            return fragment!!
        }
    }
}
