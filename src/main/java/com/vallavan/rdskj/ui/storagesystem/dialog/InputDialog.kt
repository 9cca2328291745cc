/*
 * Shows a search dialog that lists products matching the text in its field. A tap on a row passes
 * that row's communityName to the listener given to newInstance and then closes the dialog.
 * onCreateDialog sizes the window and calls initView, which sets up the list, loads it once, and
 * reloads through initData after every edit. initData asks AccessViewModel for the product list
 * and switches the StatusLayoutManager between empty, success and error states, and a click on the
 * error view retries. newInstance keeps the listener in the companion object and returns one
 * shared instance.
 */
package com.vallavan.rdskj.ui.storagesystem.dialog

import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.storagesystem.adapter.InputAdapter
import com.vallavan.rdskj.ui.storagesystem.entity.GetProductListBean
import com.vallavan.rdskj.ui.storagesystem.listener.OnItemClickListener
import com.vallavan.rdskj.ui.storagesystem.viewmodel.AccessViewModel

class InputDialog : DialogFragment(),OnStatusChildClickListener {

    private var recyclerview: RecyclerView? = null
    private var et_top: EditText? = null
    private var statusLayoutManager: StatusLayoutManager? = null
    /**
     * Created on first use and kept for the fragment's life, so the click listener from initView
     * and the data from initData act on the same adapter.
     */
    private val dataAdapter: InputAdapter by lazy {
        InputAdapter()
    }

    /**
     * The width is 75% of the display width, so a 720 px screen gives 540 px.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_code_input)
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
        et_top = dialog.findViewById<EditText>(R.id.et_top)

        // This fragment is passed in as the OnStatusChildClickListener, so a click on the error
        // view reaches onErrorChildClick.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerview, requireActivity(), this)
        recyclerview?.layoutManager = LinearLayoutManager(context)
        recyclerview?.adapter = dataAdapter
        // The first load runs before the watcher is attached, using the field's current text or
        // the default keyword.
        initData()
        et_top!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Every edit, down to each typed character, starts a new request.
            override fun afterTextChanged(p0: Editable?) {
                initData()
            }

        })
        // position indexes the adapter's current data, so the name reported comes from the list
        // last shown.
        dataAdapter.setOnItemClickListener { _, _, position ->
            listener?.onConfirmClick(dataAdapter.data[position].communityName)
            dismiss()
        }
    }

    /**
     * Each call creates a fresh AccessViewModel and observes its result with this fragment as
     * owner, so the observers stay registered until the fragment is destroyed.
     */
    private fun initData(){
        var name = et_top!!.text.toString()
        // Search with a default keyword when nothing was typed
        if (name.isEmpty()){
            name = "酒"
        }
        // If "a" and then "ab" are typed quickly, two requests go out. When the answer for "a"
        // arrives last, the check below sees that the field now holds "ab" and ignores it.
        AccessViewModel().getProductList(
            GetProductListBean(
                name
            )
        ).observe(this) {
            // An answer for a name typed before the current one is dropped
            if (name != et_top!!.text.toString().ifEmpty { "酒" }) return@observe
            // Any code other than "200" shows the error view, whose retry reloads using the
            // current text.
            if (it.code == "200") {
                // A null list and an empty list both show the empty view, and the adapter keeps
                // the previous results.
                if (it.data.commodityList.isNullOrEmpty()) {
                    statusLayoutManager!!.showEmptyLayout()
                    return@observe
                }
                statusLayoutManager!!.showSuccessLayout()
                dataAdapter.setNewData(it.data.commodityList)
            } else {
                statusLayoutManager!!.showErrorLayout()
            }
        }
    }

    /**
     * Retries with whatever the field holds now, not the text of the request that failed.
     */
    override fun onErrorChildClick(view: View?) {
        initData()
    }

    override fun onCustomerChildClick(view: View?) {
    }

    override fun onEmptyChildClick(view: View?) {
    }


    companion object {
        var fragment: InputDialog? = null

        private var listener: OnItemClickListener? = null
        private var lifecycleowner: LifecycleOwner? = null

        /**
         * Both values are stored in the companion object and replaced on every call, even when the
         * existing instance is returned, so the latest caller's listener gets the item click.
         */
        fun newInstance(listener: OnItemClickListener,lifecycleowner: LifecycleOwner): InputDialog {
            this.listener = listener
            this.lifecycleowner = lifecycleowner
            if (fragment == null) {
                synchronized(InputDialog::class.java) {
                    if (fragment == null) {
                        fragment = InputDialog()
                    }
                }
            }
            return fragment!!
        }
    }
}
