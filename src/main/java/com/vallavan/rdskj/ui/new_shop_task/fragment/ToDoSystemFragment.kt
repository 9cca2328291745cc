package com.vallavan.rdskj.ui.new_shop_task.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.ui.new_shop_task.entity.ToDoEvent
import com.vallavan.rdskj.ui.new_shop_task.viewmodel.ShopTaskViewModel
import kotlinx.android.synthetic.main.fragment_todo_system.*
import kotlin.jvm.internal.Ref

/**
 * 门店待办：待办任务与通知两个列表，右上角按状态筛选
 */
class ToDoSystemFragment : NewBaseFragment<ShopTaskViewModel>() {

    /**
     * Created by showTab the first time its tab is shown, unless a restored child was found by
     * tag.
     */
    private var oneFragment: ToDoChildOneFragment? = null
    private var twoFragment: ToDoChildTwoFragment? = null
    /**
     * Rebuilt each time the sheet opens and kept so handleClick can dismiss it.
     */
    private var stateDialog: BottomSheetDialog? = null

    // 1：待办，0：通知
    var type = 1

    override fun layoutId(): Int = R.layout.fragment_todo_system

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("待办")
        headBackLL.setOnClickListener { requireActivity().finish() }
        rl_todo.setOnClickListener { showTab(1) }
        rl_notice.setOnClickListener { showTab(0) }
        tv_right.setOnClickListener { showStateDialog() }
        // 重建后沿用恢复的子页面
        oneFragment = childFragmentManager.findFragmentByTag("oneFragment") as ToDoChildOneFragment?
        twoFragment = childFragmentManager.findFragmentByTag("twoFragment") as ToDoChildTwoFragment?
        showTab(1)
    }

    /**
     * Both known children are hidden first, and the requested one is then added or shown, so
     * exactly one of them is visible after the commit.
     */
    private fun showTab(tab: Int) {
        type = tab
        tv_todo.setTextColor(ContextCompat.getColor(requireContext(), if (tab == 1) R.color.color_333333 else R.color.gray))
        tv_notice.setTextColor(ContextCompat.getColor(requireContext(), if (tab == 0) R.color.color_333333 else R.color.gray))
        iv_todo.visibility = if (tab == 1) View.VISIBLE else View.INVISIBLE
        iv_notice.visibility = if (tab == 0) View.VISIBLE else View.INVISIBLE
        val transaction = childFragmentManager.beginTransaction()
        oneFragment?.let { transaction.hide(it) }
        twoFragment?.let { transaction.hide(it) }
        if (tab == 1) {
            if (oneFragment == null) {
                oneFragment = ToDoChildOneFragment.getInstance()
                transaction.add(R.id.fl_content, oneFragment!!, "oneFragment")
            } else {
                transaction.show(oneFragment!!)
            }
        } else {
            if (twoFragment == null) {
                twoFragment = ToDoChildTwoFragment.getInstance()
                transaction.add(R.id.fl_content, twoFragment!!, "twoFragment")
            } else {
                transaction.show(twoFragment!!)
            }
        }
        transaction.commit()
        // The label is read after the switch, so it reflects the newly selected tab's filter.
        tv_right.text = topRightText()
    }

    /**
     * Asks the child of the current tab for its label, and falls back to 全部 when that child does
     * not exist yet or returns null.
     */
    private fun topRightText(): String =
        (if (type == 1) oneFragment?.getTopRightText() else twoFragment?.getTopRightText()) ?: "全部"

    /**
     * 状态筛选：待办有 全部/已驳回/待处理/待确认/已完成，通知有 全部/未读/已读
     */
    private fun showStateDialog() {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_todo_state, null)
        stateDialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
        stateDialog!!.setContentView(view)
        // Each TextView is held in a Ref so that the same five holders can be handed to the shared
        // click listener.
        val all = Ref.ObjectRef<TextView>()
        val one = Ref.ObjectRef<TextView>()
        val two = Ref.ObjectRef<TextView>()
        val three = Ref.ObjectRef<TextView>()
        val four = Ref.ObjectRef<TextView>()
        all.element = view.findViewById(R.id.tv_state_all)
        one.element = view.findViewById(R.id.tv_state_one)
        two.element = view.findViewById(R.id.tv_state_two)
        three.element = view.findViewById(R.id.tv_state_three)
        four.element = view.findViewById(R.id.tv_state_four)
        if (type == 1) {
            one.element.text = "已驳回"
            two.element.text = "待处理"
            three.element.text = "待确认"
            four.element.text = "已完成"
        } else {
            one.element.text = "未读"
            two.element.text = "已读"
            // Notices have only two states, so the last two options are hidden; they still receive
            // the click listener below.
            three.element.visibility = View.GONE
            four.element.visibility = View.GONE
        }
        for (option in listOf(all, one, two, three, four)) {
            // The option whose text matches the header label is highlighted as the current filter.
            if (option.element.text == tv_right.text) {
                option.element.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_4E7AFD))
            }
            option.element.setOnClickListener(ToDoSystemClickListener(this, all, one, two, three, four))
        }
        stateDialog!!.show()
    }

    companion object {
        /**
         * 选中一个状态：通知当前列表按该状态刷新
         */
        internal fun handleClick(
            fragment: ToDoSystemFragment,
            all: Ref.ObjectRef<*>,
            one: Ref.ObjectRef<*>,
            two: Ref.ObjectRef<*>,
            three: Ref.ObjectRef<*>,
            four: Ref.ObjectRef<*>,
            v: View?
        ) {
            // Status codes follow option position, not wording. For to-dos, 已驳回 is 0, 待处理 is 1,
            // 待确认 is 2 and 已完成 is 3; for notices, 未读 is 0 and 已读 is 1; 全部 or any other view gives
            // -1.
            val status = when (v) {
                one.element -> 0
                two.element -> 1
                three.element -> 2
                four.element -> 3
                else -> -1
            }
            // The event carries the current tab so that the list for that tab can act on it; the
            // label is then read back from that tab's child.
            fragment.mEventBus.post(ToDoEvent(fragment.type, status))
            fragment.tv_right.text = fragment.topRightText()
            fragment.stateDialog?.dismiss()
        }
    }
}
