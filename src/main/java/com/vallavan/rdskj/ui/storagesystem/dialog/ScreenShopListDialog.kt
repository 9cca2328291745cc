/*
 * Shows a dialog pinned to the bottom, full width and nine tenths of the screen high, where a shop
 * can be searched by office name and picked. The search button, pull-to-refresh and the first
 * setup all call initData. initData asks a new AccessViewModel for the shop list filtered by the
 * text in et_search. It fills ShopListAdapter from officeNameList when the reply code is "200" and
 * otherwise shows msg as a toast. Picking a row passes its officeId to the companion listener and
 * closes the dialog. onDestroy clears the shared instance and listener, so the next newInstance
 * builds a new dialog.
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
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.storagesystem.adapter.ShopListAdapter
import com.vallavan.rdskj.ui.storagesystem.entity.GetShopListBean
import com.vallavan.rdskj.ui.storagesystem.listener.OnItemClickListener
import com.vallavan.rdskj.ui.storagesystem.viewmodel.AccessViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ScreenShopListDialog : DialogFragment() {
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var et_search: EditText? = null
    private var tv_search: TextView? = null
    private var recyclerview: RecyclerView? = null

    private val shopAdapter by lazy { ShopListAdapter() }

    companion object {
        fun newInstance(listener: OnItemClickListener): ScreenShopListDialog {
            // Set before the instance check, so a reused instance also reports to the newest
            // caller.
            ScreenShopListDialog.listener = listener
            if (null == fragment) {
                synchronized(ScreenShopListDialog::class.java) {
                    if (null == fragment) {
                        fragment = ScreenShopListDialog()
                    }
                }
            }
            return fragment!!
        }

        var fragment: ScreenShopListDialog? = null
        var listener: OnItemClickListener? = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        //不再持有调用界面
        fragment = null
        listener = null
    }

    @SuppressLint("WrongConstant")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_screen_shop_list)
        dialog.setCanceledOnTouchOutside(true)

        //获取到Dialog的Window
        val window = dialog.window
        val dm = Point() //获取屏幕宽高用
        dialog.window?.windowManager?.defaultDisplay?.getSize(dm) //获取屏幕宽高到dm里面去
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent)
        }
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM //内容置底
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT //宽度
        // Example: a display 1920 pixels high gives (1920 * 0.9).toInt() = 1728 pixels.
        lp?.height = (dm.y * 0.9).toInt()

        initView(dialog)
        return dialog
    }

    private fun initView(dialog: Dialog) {

        smartRefreshLayout = dialog.findViewById(com.lbyang.android.R.id.smartRefreshLayout)
        et_search = dialog.findViewById(com.lbyang.android.R.id.et_search)
        tv_search = dialog.findViewById(com.lbyang.android.R.id.tv_search)
        recyclerview = dialog.findViewById(com.lbyang.android.R.id.recyclerview)

        recyclerview!!.layoutManager = LinearLayoutManager(context)
        recyclerview!!.adapter = shopAdapter
        // Load-more is off, so the list only ever holds the rows from a single reply.
        smartRefreshLayout!!.setEnableLoadMore(false)
        tv_search!!.setOnClickListener {
            initData()
        }
        smartRefreshLayout!!.setOnRefreshListener {
            initData()
        }

        // dismiss runs even when no listener is set, so the dialog always closes after a row tap.
        shopAdapter.setOnItemClickListener { adapter, view, position ->
            listener?.let {
                it.onConfirmClick(shopAdapter.data[position].officeId)
            }
            dismiss()
        }

        initData()
    }

    private fun initData() {
        // A new AccessViewModel is created on every search or refresh.
        val accessViewModel = AccessViewModel()
        // An empty search field sends an empty officeName. The !! throws if initView has not yet
        // found et_search.
        accessViewModel.getShopList(GetShopListBean(officeName = et_search!!.text.toString()))
            .observe(this) {
                // The refresh indicator is stopped for both success and failure replies.
                smartRefreshLayout!!.finishRefresh()
                // code is compared as a string, so only the exact text "200" counts as success.
                if (it.code == "200") {
                    shopAdapter.setNewData(it.data.officeNameList)
                } else {
                    ToastUtils.showShort(it.msg)
                }
            }

    }

}
