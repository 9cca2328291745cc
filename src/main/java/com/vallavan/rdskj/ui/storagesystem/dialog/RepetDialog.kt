/*
 * Shows a centred dialog, three quarters of the screen wide, that lists the TakeWineUser entries
 * passed to newInstance in a RecyclerView backed by RepetAdapter. newInstance keeps one shared
 * RepetDialog in the companion. Each call overwrites the companion's listener and dataList, so the
 * dialog uses the list and callback from the latest call. onCreateDialog builds and sizes the
 * window, then initView wires the list and buttons, and initData gives dataList to the adapter.
 * Tapping a row reports that row to the listener and closes the dialog, while both buttons only
 * close it.
 */
package com.vallavan.rdskj.ui.storagesystem.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.adapter.RepetAdapter
import com.vallavan.rdskj.ui.storagesystem.entity.TakeWineUser
import com.vallavan.rdskj.ui.storagesystem.listener.OnRepetItemClickListener

class RepetDialog : DialogFragment() {

    private var recyclerview: RecyclerView? = null

    private val adapter by lazy { RepetAdapter() }

    private var rl_cancel: RelativeLayout? = null

    private var rl_confirm: RelativeLayout? = null

    companion object {
        fun newInstance(
            wineUserList: MutableList<TakeWineUser>,
            listener: OnRepetItemClickListener
        ): RepetDialog {
            // Double-checked creation: the outer test skips the lock once an instance exists, and
            // the inner test stops two threads that both passed the outer test from each creating
            // one.
            if (null == fragment)
                synchronized(RepetDialog::class.java) {
                    if (null == fragment)
                        fragment = RepetDialog()
                }
            // The companion field is qualified because the parameter with the same name shadows
            // it.
            RepetDialog.listener = listener
            dataList = wineUserList
            return fragment!!
        }


        var fragment: RepetDialog? = null
        var listener: OnRepetItemClickListener? = null

        var dataList = mutableListOf<TakeWineUser>()
    }

    @SuppressLint("WrongConstant")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_repet)
        dialog.setCanceledOnTouchOutside(true)

        //获取到Dialog的Window
        val window = dialog.window
        val dm = Point() //获取屏幕宽高用
        // getSize writes the display size in pixels into dm. If any part of this chain is null, dm
        // stays at 0,0 and the width below becomes 0.
        dialog.window?.windowManager?.defaultDisplay?.getSize(dm) //获取屏幕宽高到dm里面去
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent)
        }
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL //内容居中
        // Example: a display 1080 pixels wide gives (1080 * 0.75).toInt() = 810 pixels.
        lp?.width = (dm.x * 0.75).toInt() //宽度 为屏幕的0.75
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT //高度自适应


        initView(dialog)
        return dialog
    }

    private fun initView(dialog: Dialog) {
        // These IDs come from the com.lbyang.android R class, so dialog_repet must contain views
        // with them; the !! below throws if recyclerview is not found.
        recyclerview = dialog.findViewById(com.lbyang.android.R.id.recyclerview)

        recyclerview!!.layoutManager = LinearLayoutManager(context)
        recyclerview!!.adapter = adapter
        rl_cancel = dialog.findViewById(com.lbyang.android.R.id.rl_cancel)
        rl_confirm = dialog.findViewById(com.lbyang.android.R.id.rl_confirm)
        rl_cancel?.setOnClickListener {
            dialog.dismiss()
        }

        rl_confirm?.setOnClickListener {
            dialog.dismiss()
        }

        // A row tap does something only when a listener is set; with a null listener the dialog
        // stays open.
        adapter.setOnItemClickListener { _, _, position ->
            listener?.let {
                it.onConfirmClick(adapter.data[position])
                dismiss()
            }
        }

        // Runs after the adapter is attached, so the rows are present when the dialog first shows.
        initData()
    }


    private fun initData() {
        adapter.setNewData(dataList)
    }

}
