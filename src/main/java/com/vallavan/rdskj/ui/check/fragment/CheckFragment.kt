/*
 * Inventory-check home screen: the top shows the counts of day, week and month tasks, and the list
 * below shows either pending tasks or one of three history states, chosen by tab. Pull-to-refresh
 * resets the page to 1 and reloads the counts and the current list. Load-more is on only for the
 * history tabs, which page through pageNo. Row buttons start a round, end it, or open related
 * screens. Continuing a check, or coming back after a round is created, stores batchId,
 * inventoryCycleTaskId and seq in fields and opens the scanner with them once the camera
 * permissions are granted. The pending-task count is posted as a sticky RedPointBean for a badge
 * elsewhere.
 */
package com.vallavan.rdskj.ui.check.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.manager.PermisionManager
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.check.act.AllCheckActivity
import com.vallavan.rdskj.ui.check.act.DefinedActivity
import com.vallavan.rdskj.ui.check.act.DifFormActivity
import com.vallavan.rdskj.ui.check.act.StockActivity
import com.vallavan.rdskj.ui.check.adapter.CheckHistoryAdapter
import com.vallavan.rdskj.ui.check.adapter.HomeWaitCheckAdapter
import com.vallavan.rdskj.ui.check.entity.CheckTopRightBean
import com.vallavan.rdskj.ui.check.entity.CheckedHistoryBean
import com.vallavan.rdskj.ui.check.entity.WaitCheckListData
import com.vallavan.rdskj.ui.check.entity.RedPointBean
import com.vallavan.rdskj.ui.check.entity.StopCheckDWMBean
import com.vallavan.rdskj.ui.check.entity.StopCheckTaskBean
import com.vallavan.rdskj.ui.check.entity.WaitCheckListBean
import com.vallavan.rdskj.ui.check.viewmodel.CheckViewModel
import kotlinx.android.synthetic.main.fragment_check.*
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * des:盘点首页（日盘/周盘/月盘待盘点任务、盘点历史）
 */
class CheckFragment : NewBaseFragment<CheckViewModel>(), OnStatusChildClickListener,
    EasyPermissions.PermissionCallbacks {

    companion object {
        fun getInstance() = CheckFragment()
    }

    /**
     * Wraps the recycler view with empty and error layouts; this fragment is its listener, and all
     * three of its tap callbacks do nothing.
     */
    private var statusLayoutManager: StatusLayoutManager? = null
    /**
     * Exactly one of the two adapters is attached to recyclerView at a time; switchTab swaps them.
     */
    val waitCheckAdapter = HomeWaitCheckAdapter()
    val historyAdapter = CheckHistoryAdapter()

    //0 待盘点；盘点历史：1 未提交，2 迟交，3 已完成
    var taskState = 0
    /**
     * The history page that is requested next: reset to 1 on refresh, raised on load-more, and
     * lowered again when a later page fails.
     */
    var pageNo = 1

    //继续盘点（扫码）需要的字段
    private var batchId = ""
    /**
     * These three are set just before checkScanPermission, because startScan may run only later,
     * after the permission dialog.
     */
    private var inventoryCycleTaskId = 0
    private var seq = 0

    override fun layoutId(): Int = R.layout.fragment_check

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("盘点")
        headBackLL.setOnClickListener {
            mEventBus.post(LocalEvent<Any>("openDrawer"))
        }
        tv_all_check.setOnClickListener {
            startActivity(Intent(requireActivity(), AllCheckActivity::class.java))
        }
        tv_wait_check.setOnClickListener { switchTab(0) }
        tv_not_commit.setOnClickListener { switchTab(1) }
        tv_late.setOnClickListener { switchTab(2) }
        tv_finished.setOnClickListener { switchTab(3) }

        // The status layouts are placed around recyclerView and follow the result of each list
        // request.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerView, requireActivity(), this)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = waitCheckAdapter
        // Load-more starts off because the first tab, the pending list, is not paged.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always starts history from the first page and also refreshes the top
                // counts.
                pageNo = 1
                getTopRightCount()
                getList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request; getHistory lowers it again if the request
                // fails.
                pageNo += 1
                getList()
            }
        })

        // Button taps in a pending row; each branch reads that row's cycle task, seq and batch.
        waitCheckAdapter.setOnItemChildClickListener { _, view, position ->
            val item = waitCheckAdapter.data[position]
            when (view.id) {
                // A task whose taskState is "0" starts at seq 0; otherwise the next round is
                // created, so a row with seq 2 opens creation for seq 3.
                R.id.bt_start -> LaunchConfig.startCreateCheckTaskCActivityForResult(
                    this, AllCheckActivity.REQUEST_CODE_CREATE, false, item.inventoryCycleTaskId,
                    if (item.taskState == "0") 0 else item.seq + 1
                )
                R.id.bt_stop -> {
                    // The button's current text picks the action: "结束任务" asks for a remark and
                    // ends the whole task; any other text ends only the user's own round.
                    if ((view as TextView).text.toString() == "结束任务") {
                        showStopTaskDialog(item)
                    } else {
                        stopCheckDWM(item)
                    }
                }
                // The scan list mode is "1" for a row whose state is "0" and "2" for any other
                // state.
                R.id.bt_checked -> LaunchConfig.startCheckScanListActivity(
                    requireActivity(), item.batchId, if (item.state == "0") "1" else "2", false,
                    item.inventoryCycleTaskId, item.seq
                )
                R.id.bt_wait_task -> LaunchConfig.startWaitCheckTaskAct(
                    requireActivity(), item.inventoryCycleTaskId, item.seq, item.batchId
                )
                R.id.bt_stock_num -> startStock(item.inventoryCycleTaskId, item.seq)
                R.id.bt_dif_form -> startDifForm(item.inventoryCycleTaskId, item.seq, item.batchId)
                // Tapping the row body continues scanning only when isKeepCheckShow is true;
                // otherwise the tap does nothing.
                R.id.ll_content -> {
                    //继续盘点
                    if (item.isKeepCheckShow) {
                        batchId = item.batchId
                        inventoryCycleTaskId = item.inventoryCycleTaskId
                        seq = item.seq
                        checkScanPermission()
                    }
                }
            }
        }
        // History rows always open the scan list in mode "2", with no start or stop actions.
        historyAdapter.setOnItemChildClickListener { _, view, position ->
            val item = historyAdapter.data[position]
            when (view.id) {
                R.id.bt_stock_num -> startStock(item.inventoryCycleTaskId, item.seq)
                R.id.bt_dif_form -> startDifForm(item.inventoryCycleTaskId, item.seq, item.batchId)
                R.id.bt_checked -> LaunchConfig.startCheckScanListActivity(
                    requireActivity(), item.batchId, "2", false, item.inventoryCycleTaskId, item.seq
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen reloads through onRefresh, so a task that was started,
        // stopped or created elsewhere shows up right away.
        smartRefreshLayout.autoRefresh()
    }

    /**
     * 切换 待盘点 / 未提交 / 迟交 / 已完成
     */
    private fun switchTab(state: Int) {
        // Ignored when the tab is already selected or a refresh or load-more is still running, so
        // taskState never changes while a list request is in flight.
        if (taskState == state || smartRefreshLayout.state != RefreshState.None) return
        taskState = state
        // The labels are listed in state order 0..3, so the label whose index equals the state
        // gets the theme colour.
        listOf(tv_wait_check, tv_not_commit, tv_late, tv_finished).forEachIndexed { index, textView ->
            textView.setTextColor(
                ContextCompat.getColor(requireContext(), if (index == state) R.color.color_app_theme else R.color.color_333333)
            )
        }
        recyclerView.adapter = if (state == 0) waitCheckAdapter else historyAdapter
        // Only the history tabs page.
        smartRefreshLayout.setEnableLoadMore(state != 0)
        // autoRefresh goes through onRefresh, which resets pageNo and loads the list for the new
        // taskState.
        smartRefreshLayout.autoRefresh()
    }

    private fun getList() {
        if (taskState == 0) getWaitCheckList() else getHistory()
    }

    /**
     * 日盘、周盘、月盘任务数
     */
    private fun getTopRightCount() {
        // The numbers change only when the call succeeds and has data; on failure the old numbers
        // stay.
        viewModel.getCheckTopRightCount(CheckTopRightBean()).observe(this) {
            if (it.code == "SUCCESS" && it.data != null) {
                tv_day_num.text = it.data.dayNum.toString()
                tv_week_num.text = it.data.weekNum.toString()
                tv_month_num.text = it.data.monthNum.toString()
            }
        }
    }

    /**
     * 待盘点任务
     */
    private fun getWaitCheckList() {
        viewModel.waitCheckList(WaitCheckListBean()).observe(this) {
            // The refresh spinner is stopped before the code is checked, so it also stops on
            // errors.
            smartRefreshLayout.finishRefresh()
            if (it.code == "SUCCESS") {
                // A null list posts 0. Being sticky, the count also reaches a subscriber that
                // registers later.
                mEventBus.postSticky(RedPointBean(it.data?.size ?: 0))
                if (it.data.isNullOrEmpty()) {
                    // Clearing the adapter keeps old rows from staying under the empty layout.
                    waitCheckAdapter.setNewData(ArrayList())
                    statusLayoutManager?.showEmptyLayout()
                    return@observe
                }
                waitCheckAdapter.setNewData(it.data)
                statusLayoutManager?.showSuccessLayout()
            } else {
                statusLayoutManager?.showErrorLayout()
                ToastUtils.showShort(activity, it.errorMessage)
            }
        }
    }

    /**
     * 盘点历史
     */
    private fun getHistory() {
        // The request uses the taskState and pageNo current at the time of the call.
        viewModel.checkedHistory(CheckedHistoryBean(taskState = taskState, pageNo = pageNo)).observe(this) {
            smartRefreshLayout.finishRefresh()
            // Both indicators are finished because the response may belong to either a refresh or
            // a load-more.
            smartRefreshLayout.finishLoadMore(true)
            if (it.code == "SUCCESS") {
                // Page 1 replaces the rows; later pages are appended.
                if (pageNo == 1) {
                    if (it.data.isNullOrEmpty()) {
                        historyAdapter.setNewData(ArrayList())
                        statusLayoutManager?.showEmptyLayout()
                        // An empty first page also marks no more data, so load-more does not ask
                        // for page 2.
                        smartRefreshLayout.finishRefreshWithNoMoreData()
                        return@observe
                    }
                    historyAdapter.setNewData(it.data)
                } else {
                    if (it.data.isNullOrEmpty()) {
                        // An empty later page ends paging; the rows already loaded stay.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        return@observe
                    }
                    historyAdapter.addData(it.data)
                }
                statusLayoutManager?.showSuccessLayout()
            } else {
                //加载更多失败：保留已加载的历史，页码退回
                if (pageNo == 1) statusLayoutManager?.showErrorLayout() else pageNo--
                ToastUtils.showShort(activity, it.errorMessage)
            }
        }
    }

    /**
     * 结束本人本轮盘点
     */
    private fun stopCheckDWM(item: WaitCheckListData) {
        // Ends only this user's current round of the row's task, then reloads the screen when that
        // succeeds.
        viewModel.stopCheckDWM(
            StopCheckDWMBean(batchId = item.batchId, seq = item.seq, inventoryCycleTaskId = item.inventoryCycleTaskId)
        ).observe(this) {
            if (it.isSuccess()) {
                ToastUtils.showShort(activity, "结束盘点成功")
                smartRefreshLayout.autoRefresh()
            } else {
                ToastUtils.showShort(activity, it.errorMessage)
            }
        }
    }

    /**
     * 负责人结束任务：填写备注
     */
    private fun showStopTaskDialog(item: WaitCheckListData) {
        // The builder is kept so that the confirm action can read its text field after the dialog
        // closes.
        val builder = QMUIDialog.EditTextDialogBuilder(activity)
        builder.setTitle("结束任务")
            .setPlaceholder("请输入备注")
            .addAction("取消") { dialog, _ ->
                dialog?.dismiss()
            }
            .addAction("确定") { dialog, _ ->
                dialog?.dismiss()
                // The remark is trimmed and sent even when it is empty.
                stopCheckTask(item, builder.editText.text.toString().trim())
            }
            .show()
    }

    private fun stopCheckTask(item: WaitCheckListData, remark: String) {
        // Ends the whole task with the remark and reloads the screen when that succeeds.
        viewModel.stopCheckTask(
            StopCheckTaskBean(
                inventoryCycleTaskId = item.inventoryCycleTaskId, seq = item.seq,
                batchId = item.batchId, remark = remark
            )
        ).observe(this) {
            if (it.isSuccess()) {
                ToastUtils.showShort(activity, "结束任务成功")
                smartRefreshLayout.autoRefresh()
            } else {
                ToastUtils.showShort(activity, it.errorMessage)
            }
        }
    }

    private fun startStock(inventoryCycleTaskId: Int, seq: Int) {
        startActivity(
            Intent(requireActivity(), StockActivity::class.java)
                .putExtra("seq", seq)
                .putExtra("inventoryCycleTaskId", inventoryCycleTaskId)
        )
    }

    private fun startDifForm(inventoryCycleTaskId: Int, seq: Int, batchId: String) {
        startActivity(
            Intent(requireActivity(), DifFormActivity::class.java)
                .putExtra("seq", seq)
                .putExtra("inventoryCycleTaskId", inventoryCycleTaskId)
                .putExtra("batchId", batchId)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //创建本轮盘点后直接开始扫码
        if (requestCode == AllCheckActivity.REQUEST_CODE_CREATE && resultCode == AllCheckActivity.CREATE_CHECK_FINISH && data != null) {
            // Missing extras become "" and 0, and the scanner is opened with those values anyway.
            batchId = data.getStringExtra("batchId") ?: ""
            inventoryCycleTaskId = data.getIntExtra("inventoryCycleTaskId", 0)
            seq = data.getIntExtra("seq", 0)
            checkScanPermission()
        }
    }

    /**
     * isFromAllCheck is false and isFromScanListAct is not set, so the scanner opens the commodity
     * list itself instead of returning a result here.
     */
    private fun startScan() {
        startActivity(
            Intent(requireActivity(), DefinedActivity::class.java)
                .putExtra("batchId", batchId)
                .putExtra("isFromAllCheck", false)
                .putExtra("inventoryCycleTaskId", inventoryCycleTaskId)
                .putExtra("seq", seq)
        )
    }

    /**
     * With the permissions granted, the scanner opens at once; otherwise the answer comes back
     * through onRequestPermissionsResult and onPermissionsGranted.
     */
    private fun checkScanPermission() {
        if (PermisionManager.hasScanPermissions(requireActivity())) {
            startScan()
        } else {
            PermisionManager.requestScanPermissions(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result on to EasyPermissions is what calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // All scan permissions are checked again, so the scanner opens only when every one of them
        // is granted.
        if (PermisionManager.hasScanPermissions(requireActivity())) {
            startScan()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings dialog appears only for a permanent denial; a plain denial just leaves the
        // screen as it is.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setNegativeButton("")
                .setPositiveButton("去设置")
                .setRationale("相机、存储权限被禁止并且选择不再询问，请到设置手动开启权限！")
                .setTitle("应用权限被禁止")
                .build()
                .show()
        }
    }

    /**
     * Taps on the empty, error and custom layouts are ignored; the list reloads only through
     * pull-to-refresh or onResume.
     */
    override fun onEmptyChildClick(view: View?) {
    }

    override fun onErrorChildClick(view: View?) {
    }

    override fun onCustomerChildClick(view: View?) {
    }
}
