/*
 * Shows one of two child fragments in a single container, switched by two header labels, and sends
 * search text from an input field to a stock search screen. initView wires the listeners, then
 * picks the first child from UserConfig's isStoreUser flag: store users start on the left child,
 * everyone else on the right. Both child references are shared by initData and the click handlers.
 * Each child is created only when first needed and added under a fixed tag, then toggled with hide
 * and show rather than replaced, so it stays alive while the other one is visible.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.fragment

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.ui.commoditywarehouse.act.CommodityStockSearchActivity
import com.vallavan.rdskj.ui.new_admin_task.viewmodel.AdminTaskViewModel

/**
 * The OnStatusChildClickListener callbacks at the end of the class are empty, so the error, empty
 * and custom status clicks do nothing here.
 */
class CommodityWareHouseFragment : NewBaseFragment<AdminTaskViewModel>(),
    OnStatusChildClickListener {
    /**
     * Null until found by tag in initData or created on the first switch to that side; the click
     * handlers use null to decide between add and show.
     */
    private var leftFragment: CommodityLeftFragment? = null
    private var rightFragment: CommodityRightFragment? = null

    /**
     * setListener and initData both call requireView, so they depend on the fragment's view
     * already existing when this runs.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setListener()
        initData()
    }

    /**
     * Public so other code can close the keyboard opened by the search field.
     */
    fun hideSoft() {
        KeyboardUtils.hideSoftInput(requireView().findViewById<View>(R.id.et_search))
    }

    private fun initData() {
        // After recreation the manager has restored the child fragments: use those
        leftFragment = childFragmentManager.findFragmentByTag("leftFragment") as CommodityLeftFragment?
        rightFragment = childFragmentManager.findFragmentByTag("rightFragment") as CommodityRightFragment?
        if (UserConfig.getSingleton()?.isStoreUser == true) {
            // Hiding the other child first keeps just one of the two visible in fl_content.
            if (rightFragment != null) {
                childFragmentManager.beginTransaction()
                    .hide(rightFragment!!)
                    .commit()
            }
            // The tag given to add must match the one looked up above, or a restored child would
            // not be found and a second copy would be added.
            if (leftFragment == null) {
                leftFragment = CommodityLeftFragment.getInstance()
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_content, leftFragment!!, "leftFragment")
                    .commit()
            } else {
                childFragmentManager.beginTransaction()
                    .show(leftFragment!!)
                    .commit()
            }
        } else {
            // Selected label is 23sp and black, unselected is 18sp and gray; this branch starts on
            // the right, so the right label gets the selected style.
            requireView().findViewById<TextView>(R.id.tv_left).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            requireView().findViewById<TextView>(R.id.tv_right).setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            requireView().findViewById<TextView>(R.id.tv_left).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_right).setTextColor(resources.getColor(R.color.black))
            if (rightFragment == null) {
                rightFragment = CommodityRightFragment.getInstance()
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_content, rightFragment!!, "rightFragment")
                    .commit()

            } else {
                childFragmentManager.beginTransaction()
                    .show(rightFragment!!)
                    .commit()
            }
        }

    }

    private fun setListener() {
        requireView().findViewById<LinearLayout>(R.id.headBackLL).setOnClickListener {
            requireActivity().finish()
        }
        requireView().findViewById<TextView>(R.id.tv_left).setOnClickListener {
            // Uses != true, so a null singleton also blocks the left side and only the toast is
            // shown.
            if (UserConfig.getSingleton()?.isStoreUser != true) {
                ToastUtils.showShort("\u5f53\u524d\u7528\u6237\u6743\u9650\u4e0d\u5f00\u653e\u6b64\u529f\u80fd")
                return@setOnClickListener
            }
            requireView().findViewById<TextView>(R.id.tv_left).setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            requireView().findViewById<TextView>(R.id.tv_right).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            requireView().findViewById<TextView>(R.id.tv_left).setTextColor(resources.getColor(R.color.black))
            requireView().findViewById<TextView>(R.id.tv_right).setTextColor(resources.getColor(R.color.gray))
            // Same hide, then add-or-show order as the store branch of initData.
            if (rightFragment != null) {
                childFragmentManager.beginTransaction()
                    .hide(rightFragment!!)
                    .commit()
            }
            if (leftFragment == null) {
                leftFragment = CommodityLeftFragment.getInstance()
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_content, leftFragment!!, "leftFragment")
                    .commit()

            } else {
                childFragmentManager.beginTransaction()
                    .show(leftFragment!!)
                    .commit()
            }

        }

        // No permission check here, so any user can switch back to the right side.
        requireView().findViewById<TextView>(R.id.tv_right).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_left).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            requireView().findViewById<TextView>(R.id.tv_right).setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            requireView().findViewById<TextView>(R.id.tv_left).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_right).setTextColor(resources.getColor(R.color.black))
            if (leftFragment != null) {
                childFragmentManager.beginTransaction()
                    .hide(leftFragment!!)
                    .commit()
            }
            if (rightFragment == null) {
                rightFragment = CommodityRightFragment.getInstance()
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_content, rightFragment!!, "rightFragment")
                    .commit()
            } else {
                childFragmentManager.beginTransaction()
                    .show(rightFragment!!)
                    .commit()
            }
        }

        // Every path returns false, so the action is never marked as consumed.
        requireView().findViewById<EditText>(R.id.et_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty field shows a toast and does not start the search screen.
                if (requireView().findViewById<EditText>(R.id.et_search).text.isNullOrEmpty()) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9")
                    return@setOnEditorActionListener false
                }
                // Uses == false, so a null singleton passes this check, unlike the left label's !=
                // true check. For example, with no UserConfig the search still opens the activity.
                if (UserConfig.getSingleton()?.isStoreUser == false) {
                    ToastUtils.showShort(R.string.no_user_permissions)
                    return@setOnEditorActionListener false
                }
                val intent =
                    Intent(requireActivity(), CommodityStockSearchActivity::class.java)
                // The raw field text goes to the activity as the "goodName" extra.
                startActivity(intent.putExtra("goodName",requireView().findViewById<EditText>(R.id.et_search).text.toString()))
            }
            return@setOnEditorActionListener false

        }

        var touchCount = 0 // 触摸计数，每两次关闭一次右侧抽屉
        // Counts every MotionEvent, not whole taps: a plain tap delivers ACTION_DOWN then
        // ACTION_UP, so the count reaches 2 and closeDraw runs on the right child if it exists.
        // Returning false lets the EditText still handle the touch, so focus and the keyboard work
        // normally.
        requireView().findViewById<EditText>(R.id.et_search).setOnTouchListener { v, event ->
            touchCount++
            if (touchCount == 2) {
                if (rightFragment != null) {
                    rightFragment!!.closeDraw()
                }
                touchCount = 0
            }
            false
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_commodity_warehouse
    }

    override fun onErrorChildClick(view: View?) {
    }

    override fun onEmptyChildClick(view: View?) {
    }

    override fun onCustomerChildClick(view: View?) {
    }

}
