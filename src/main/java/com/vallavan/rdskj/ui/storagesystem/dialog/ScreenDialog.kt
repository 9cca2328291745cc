/*
 * Bottom-aligned dialog for filtering access records. newInstance stores the caller's
 * AccessRecordBean and OnQueryClickListener in companion fields, and onCreateDialog builds a
 * full-width window whose inputs are pre-filled from that bean. Tab taps, kind taps and the date
 * picker change only the working strings logType, commTypeList and createTime, and recolour or
 * relabel the views. Nothing reaches the bean until confirm copies every value into it and passes
 * it to the listener. onDestroy clears the companion fields, so newInstance must run again before
 * the next show, or onCreate dismisses at once.
 */
package com.vallavan.rdskj.ui.storagesystem.dialog

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.utils.TimeUtils
import com.vallavan.rdskj.ui.storagesystem.adapter.KindAdapter
import com.vallavan.rdskj.ui.storagesystem.entity.AccessRecordBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetProductKindListBean
import com.vallavan.rdskj.ui.storagesystem.listener.OnQueryClickListener
import com.vallavan.rdskj.ui.storagesystem.viewmodel.AccessViewModel
import java.util.Calendar

/**
 * 存取记录筛选
 */
class ScreenDialog : DialogFragment() {
    private var et_client_name: EditText? = null
    private var et_client_phone: EditText? = null
    private var et_in_client_phone: EditText? = null
    private var et_community_name: EditText? = null
    private var et_reserved5: EditText? = null
    private var tv_create_time: TextView? = null
    private var tv_kind: TextView? = null
    private var tv_log_all: TextView? = null
    private var tv_log_save: TextView? = null
    private var tv_log_get: TextView? = null
    private var rcl_kind: RecyclerView? = null

    /**
     * Created on first use; the same adapter feeds the horizontal kind list, the item click
     * handler and the label lookup in showKind.
     */
    private val kindAdapter by lazy { KindAdapter() }

    /**
     * Working copies of the filter. An empty logType selects the all tab, "1" is set by the save
     * tab and "2" by the get tab; an empty commTypeList or createTime means no kind or no date.
     */
    private var logType = ""
    private var commTypeList = ""
    private var createTime = ""

    companion object {
        /**
         * The bean and the listener are replaced before the instance check, so a second call swaps
         * them in even when it returns the existing dialog; a new ScreenDialog is made only while
         * fragment is null.
         */
        fun newInstance(bean: AccessRecordBean, listener: OnQueryClickListener): ScreenDialog {
            ScreenDialog.bean = bean
            ScreenDialog.listener = listener
            if (null == fragment) {
                synchronized(ScreenDialog::class.java) {
                    if (null == fragment) {
                        fragment = ScreenDialog()
                    }
                }
            }
            return fragment!!
        }

        /**
         * Shared by every caller; set by newInstance and cleared in onDestroy.
         */
        var fragment: ScreenDialog? = null
        var listener: OnQueryClickListener? = null
        var bean: AccessRecordBean? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //进程被回收后恢复时已没有筛选条件：不再显示
        if (bean == null) {
            // With showsDialog off, the fragment builds no dialog, so onCreateDialog and initView,
            // which dereference bean, are never reached.
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //不再持有调用界面
        fragment = null
        listener = null
        bean = null
    }

    @SuppressLint("WrongConstant")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())

        // The title feature has to be requested before setContentView, or the window rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_screen)
        dialog.setCanceledOnTouchOutside(true)

        //获取到Dialog的Window
        val window = dialog.window
        val dm = Point() //获取屏幕宽高用
        dialog.window?.windowManager?.defaultDisplay?.getSize(dm) //获取屏幕宽高到dm里面去
        if (window != null) {
            // A transparent window background leaves only the layout's own background visible
            // instead of the default dialog frame.
            window.setBackgroundDrawableResource(R.color.transparent)
        }
        val lp = window?.attributes
        // Bottom gravity, match-parent width and wrap-content height make the dialog a full-width
        // sheet sized to its content.
        lp?.gravity = Gravity.BOTTOM //内容置底
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT //宽度
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

        // initView looks every view up on this dialog, so it needs the content view set above.
        initView(dialog)
        return dialog
    }

    private fun initView(dialog: Dialog) {
        et_client_name = dialog.findViewById(R.id.et_client_name)
        et_client_phone = dialog.findViewById(R.id.et_client_phone)
        et_in_client_phone = dialog.findViewById(R.id.et_in_client_phone)
        et_community_name = dialog.findViewById(R.id.et_community_name)
        et_reserved5 = dialog.findViewById(R.id.et_reserved5)
        tv_create_time = dialog.findViewById(R.id.tv_create_time)
        tv_kind = dialog.findViewById(R.id.tv_kind)
        tv_log_all = dialog.findViewById(R.id.tv_log_all)
        tv_log_save = dialog.findViewById(R.id.tv_log_save)
        tv_log_get = dialog.findViewById(R.id.tv_log_get)
        rcl_kind = dialog.findViewById(R.id.rcl_kind)

        //回显上次的筛选条件
        et_client_name!!.setText(bean!!.clientName)
        et_client_phone!!.setText(bean!!.clientPhone)
        et_in_client_phone!!.setText(bean!!.inClientPhone)
        et_community_name!!.setText(bean!!.communityName)
        et_reserved5!!.setText(bean!!.reserved5)
        // The three selection values are copied into fields rather than written into the bean, so
        // closing without confirm leaves the bean as it was.
        logType = bean!!.logType
        commTypeList = bean!!.commTypeList
        createTime = bean!!.createTime
        tv_create_time!!.text = createTime
        // Colours the tabs for the restored logType before any tap.
        showLogType()

        rcl_kind!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcl_kind!!.adapter = kindAdapter
        // A tap stores the tapped kind's value; showKind then looks that value up again to find
        // its label.
        kindAdapter.setOnItemClickListener { _, _, position ->
            commTypeList = kindAdapter.data[position].value
            showKind()
        }
        // A new AccessViewModel is made for each dialog, and the result is observed with the
        // fragment as lifecycle owner. Only a code of "200" fills the list; any other answer
        // leaves the list and the label unchanged.
        AccessViewModel().getProductKindList(GetProductKindListBean()).observe(this) {
            if (it.code == "200") {
                kindAdapter.setNewData(it.data.dictList)
                // The label is set only once data is present, so a restored commTypeList resolves
                // to its kind; a value matching no entry shows the fallback text.
                showKind()
            }
        }

        tv_log_all!!.setOnClickListener {
            logType = ""
            showLogType()
        }
        tv_log_save!!.setOnClickListener {
            logType = "1"
            showLogType()
        }
        tv_log_get!!.setOnClickListener {
            logType = "2"
            showLogType()
        }
        tv_create_time!!.setOnClickListener {
            val c = Calendar.getInstance()
            // DatePickerDialog reports zero-based months, so one is added before formatting;
            // picking a day in March reports month 2 and formats month 3. The picker always opens
            // on today's date, not on the current createTime.
            DatePickerDialog(requireActivity(), { _, year, month, dayOfMonth ->
                createTime = TimeUtils.getDateFormat(year, month + 1, dayOfMonth, "yyyy-MM-dd")
                tv_create_time!!.text = createTime
            }, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH]).show()
        }

        // Reset clears only the dialog's own state; the bean keeps its old values until confirm,
        // so closing after a reset keeps the previous filter.
        dialog.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            et_client_name!!.setText("")
            et_client_phone!!.setText("")
            et_in_client_phone!!.setText("")
            et_community_name!!.setText("")
            et_reserved5!!.setText("")
            logType = ""
            commTypeList = ""
            createTime = ""
            tv_create_time!!.text = ""
            showLogType()
            showKind()
        }

        // Confirm writes each value back into the same bean object the caller passed in, notifies
        // the listener if one is set, and then closes.
        dialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            bean!!.clientName = et_client_name!!.text.toString()
            bean!!.clientPhone = et_client_phone!!.text.toString()
            bean!!.inClientPhone = et_in_client_phone!!.text.toString()
            bean!!.communityName = et_community_name!!.text.toString()
            bean!!.reserved5 = et_reserved5!!.text.toString()
            bean!!.logType = logType
            bean!!.commTypeList = commTypeList
            bean!!.createTime = createTime
            listener?.onConfirmClick(bean!!)
            dismiss()
        }
    }

    /**
     * Highlights the tab whose value equals logType. Any logType other than "", "1" or "2" leaves
     * all three tabs grey.
     */
    private fun showLogType() {
        val selected = ContextCompat.getColor(requireActivity(), R.color.color_FF3870FB)
        val normal = ContextCompat.getColor(requireActivity(), R.color.gray)
        tv_log_all!!.setTextColor(if (logType == "") selected else normal)
        tv_log_save!!.setTextColor(if (logType == "1") selected else normal)
        tv_log_get!!.setTextColor(if (logType == "2") selected else normal)
    }

    /**
     * Takes the first kind whose value equals commTypeList. An empty adapter list, or a value that
     * no entry has, shows the fixed fallback text.
     */
    private fun showKind() {
        val kind = kindAdapter.data.firstOrNull { it.value == commTypeList }
        tv_kind!!.text = kind?.label ?: "全部"
    }
}
