/*
 * Shows a centred dialog, three quarters of the screen wide, built from dialog_save_success, with
 * two buttons. rl_back only closes it, while rl_check opens AccessShopRecordActivity with the
 * office name and id read from UserConfig.singleton. Any dismissal that happens while the host
 * activity is neither finishing nor changing configuration starts ContentActivity. Closing by
 * rl_back, by touching outside or by pressing back therefore leads there. newInstance returns one
 * shared instance held in the companion.
 */
package com.vallavan.rdskj.ui.storagesystem.dialog

import android.annotation.SuppressLint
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

class SaveDialog : DialogFragment() {

    private var rl_back: RelativeLayout? = null
    private var rl_check: RelativeLayout? = null

    companion object {
        fun newInstance(): SaveDialog {
            // Double-checked creation under a class lock, so concurrent first calls still produce
            // a single instance.
            if (null == fragment)
                synchronized(SaveDialog::class.java) {
                    if (null == fragment)
                        fragment = SaveDialog()
                }
            return fragment!!
        }

        var fragment: SaveDialog? = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        //随界面旋转或关闭而消失时不跳转
        val host = activity ?: return
        // Rotation or the host closing also dismisses the dialog, and returning here keeps those
        // cases from opening ContentActivity.
        if (host.isChangingConfigurations || host.isFinishing) return
        startActivity(Intent(context, ContentActivity::class.java).putExtra("title", "存酒系统"))
    }

    @SuppressLint("WrongConstant")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_save_success)
        dialog.setCanceledOnTouchOutside(true)

        //获取到Dialog的Window
        val window = dialog.window
        val dm = Point() //获取屏幕宽高用
        // If the window or display is null, dm stays at 0,0 and the width set below becomes 0.
        dialog.window?.windowManager?.defaultDisplay?.getSize(dm) //获取屏幕宽高到dm里面去
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent)
        }
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL //内容居中
        lp?.width = (dm.x * 0.75).toInt() //宽度 为屏幕的0.75
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT //高度自适应


        initView(dialog)
        return dialog
    }

    private fun initView(dialog: Dialog) {

        rl_back = dialog.findViewById(R.id.rl_back)
        rl_check = dialog.findViewById(R.id.rl_check)

        rl_back?.setOnClickListener {
            dialog.dismiss()
        }


        rl_check?.setOnClickListener {
            // The dialog stays open while the new activity starts. UserConfig.singleton!! throws
            // if the singleton is null.
            startActivity(Intent(requireActivity(), AccessShopRecordActivity::class.java)
                .putExtra("officeName", UserConfig.singleton!!.officeName())
                .putExtra("officeId", UserConfig.singleton!!.officeId()))
        }
    }

}
