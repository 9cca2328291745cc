/*
 * Shows a dialog that lists product kinds fetched from AccessViewModel. A tap on a row passes that
 * kind's label to the listener given to newInstance and then closes the dialog. onCreateDialog
 * sizes a centred window and calls initView, which sets up the RecyclerView and status views,
 * loads the list and wires the item click. initData switches the StatusLayoutManager between
 * empty, success and error states, and the error view's click reloads the list. Unlike the search
 * dialog, it has no query, so every load sends the same request.
 */
package com.vallavan.rdskj.ui.storagesystem.dialog

import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.storagesystem.adapter.KindAdapter
import com.vallavan.rdskj.ui.storagesystem.entity.GetProductKindListBean
import com.vallavan.rdskj.ui.storagesystem.listener.OnItemClickListener
import com.vallavan.rdskj.ui.storagesystem.viewmodel.AccessViewModel

class KindDialog : DialogFragment(),OnStatusChildClickListener {

    private var recyclerview: RecyclerView? = null
    private var statusLayoutManager: StatusLayoutManager? = null
    /**
     * Created on first use and kept for the fragment's life, so loads and clicks share one
     * adapter.
     */
    private val dataAdapter: KindAdapter by lazy {
        KindAdapter()
    }

    /**
     * The width is 75% of the display width, so a 1080 px screen gives 810 px; the height wraps
     * the content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_kind)
        dialog.setCanceledOnTouchOutside(true)
        val window: Window? = dialog.window
        val windowManager = dialog.window?.windowManager
        val point = Point()
        windowManager?.defaultDisplay?.getSize(point)
        window?.setBackgroundDrawableResource(R.color.transparent)
        var lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = (point.x * 0.75).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        initView(dialog)
        return dialog
    }

    private fun initView(dialog: Dialog) {
        // The list id comes from the com.lbyang.android resource package, not this app's R.
        recyclerview = dialog.findViewById<RecyclerView>(com.lbyang.android.R.id.recyclerview)

        // This fragment is passed in as the OnStatusChildClickListener, so a click on the error
        // view reaches onErrorChildClick.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerview, requireActivity(), this)
        recyclerview?.layoutManager = LinearLayoutManager(context)
        recyclerview?.adapter = dataAdapter
        // Loads once per created dialog; after that, the list only refreshes through the error
        // view's retry.
        initData()
        // listener!! throws if newInstance never stored a listener. The label is reported before
        // dismiss closes the dialog.
        dataAdapter.setOnItemClickListener { _, _, position ->
            listener!!.onConfirmClick(dataAdapter.data[position].label)
            dismiss()
        }
    }

    private fun initData() {
        // Each call observes a new AccessViewModel result with this fragment as owner, so every
        // retry adds another observer that lasts until the fragment is destroyed.
        AccessViewModel().getProductKindList(GetProductKindListBean()).observe(this) {
            if (it.code == "200") {
                // A null list and an empty list both show the empty view, and the adapter keeps
                // whatever it held before.
                if (it.data.dictList.isNullOrEmpty()) {
                    statusLayoutManager!!.showEmptyLayout()
                    return@observe
                }
                statusLayoutManager!!.showSuccessLayout()
                dataAdapter.setNewData(it.data.dictList)
            } else {
                // Any code other than "200" lands here, and the retry click sends the same request
                // again.
                statusLayoutManager!!.showErrorLayout()
            }
        }
    }

    override fun onErrorChildClick(view: View?) {
        initData()
    }

    override fun onCustomerChildClick(view: View?) {
    }

    override fun onEmptyChildClick(view: View?) {
    }


    companion object {
        var fragment: KindDialog? = null
        private var listener: OnItemClickListener? = null
        /**
         * Replaces the stored listener on every call, even when the existing instance is returned,
         * so the latest caller receives the chosen label.
         */
        fun newInstance(listener: OnItemClickListener): KindDialog {
            this.listener = listener
            if (fragment == null) {
                synchronized(KindDialog::class.java) {
                    if (fragment == null) {
                        fragment = KindDialog()
                    }
                }
            }
            return fragment!!
        }
    }
}
