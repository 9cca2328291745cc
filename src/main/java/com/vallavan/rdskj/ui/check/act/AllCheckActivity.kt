/*
 * Shows a paged list of stocktaking tasks and lets the user create, start, end, view or scan them.
 * initData wires the listeners and then loads the first page. Refresh resets page to 1 and
 * load-more increments it before checkMainData runs, which either replaces or appends adapter rows
 * and closes the refresh layout's indicators. Starting or tapping a task sets batchId and
 * currentPostion first, then goes through checkScanPermission. That method calls startCheck for
 * state "0" and startScan otherwise. Ending a task asks for confirmation, and stopCheck marks the
 * row "2" on success.
 */
package com.vallavan.rdskj.ui.check.act

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.manager.PermisionManager
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.check.adapter.CheckTaskAdapter
import com.vallavan.rdskj.ui.check.entity.CheckTaskBean
import com.vallavan.rdskj.ui.check.entity.StartCheckBean
import com.vallavan.rdskj.ui.check.entity.StopCheckBean
import com.vallavan.rdskj.ui.check.viewmodel.CheckViewModel
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_allcheck.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class AllCheckActivity : NewBaseActivity<CheckViewModel>(), OnStatusChildClickListener,
    EasyPermissions.PermissionCallbacks{

    companion object {
        const val REQUEST_CODE_SCAN = 1
        const val REQUEST_CODE_CREATE = 2
        const val REQUEST_CODE_EDIT = 3
        /**
         * Compared against resultCode, not requestCode, in onActivityResult, so any launched
         * screen returning 4 triggers a reload.
         */
        const val CREATE_CHECK_FINISH = 4
    }

    private var statusLayoutManager: StatusLayoutManager? = null
    private val adapter = CheckTaskAdapter()
    /**
     * Page index starting at 1, shared by the refresh and load-more callbacks and by
     * checkMainData. It is changed before the request is sent, and a failed later page moves it
     * back by one.
     */
    private var page: Int = 1
    /**
     * Set by the click handlers before checkScanPermission, because startCheck and startScan read
     * this field rather than taking a parameter.
     */
    var batchId = ""
    /**
     * The response callbacks in stopCheck and startCheck update the row at this index, not the
     * position argument they receive.
     */
    var currentPostion = 0
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).setText("盘点")
        statusLayoutManager =
            StatusLayoutHelper.getDefaultStatusManager(recyclerView, this, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

    }

    override fun initData() {
        setListener()
        checkMainData()
    }

    private fun setListener() {
        headBackLL.setOnClickListener { finish() }
        ll_right.setOnClickListener {
            LaunchConfig.startCreateCheckTaskCActivityForResult(this, REQUEST_CODE_CREATE, true)
        }

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                checkMainData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                checkMainData()
            }
        })
        // Tapping a row acts only on state "1". Because that state is passed on,
        // checkScanPermission goes straight to startScan once permission is held.
        adapter.setOnItemClickListener { _, view, position ->
            currentPostion = position
            if (adapter.data[position].state == "1") {
                batchId = adapter.data[position].batchId
                checkScanPermission(adapter.data[position].state,
                    position)
            }
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_end -> {
                    // The row is ended only through the confirm action; cancel just dismisses the
                    // dialog.
                    QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("")
                        .setMessage("确定要结束盘点吗？")
                        .addAction("取消") { dialog, index ->
                            dialog?.dismiss()
                        }
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                            dialog?.dismiss()
                            currentPostion = position
                            stopCheck(adapter.data[position].batchId,position)
                        }
                        .show()
                }
                R.id.tv_check -> {
                    currentPostion = position
                    LaunchConfig.startCheckScanListActivity(this,
                        adapter.data[position].batchId,adapter.data[position].state,true,0,0)
                }
                // Unlike a row tap, this passes whatever state the row has, so a "0" row is
                // started on the server before scanning.
                R.id.tv_start -> {
                    batchId = adapter.data[position].batchId
                    currentPostion = position
                    checkScanPermission(adapter.data[position].state, position)

                }
            }
        }

    }

    /**
     * On success the row at currentPostion is set to state "2" and redrawn in place. On failure
     * the server message is toasted and the list is left unchanged.
     */
    private fun stopCheck(batchId: String,position: Int) {
        viewModel.stopCheck(StopCheckBean(batchId = batchId)).observe(this){
            if(it.isSuccess()){
                ToastUtils.showShort(this,"结束盘点成功")
                adapter.data[currentPostion].state = "2"
                adapter.notifyItemChanged(currentPostion)
            }else{
                ToastUtils.showShort(this,it.errorMessage)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // autoRefresh fires onRefresh, so page returns to 1 and the whole list is reloaded.
        if (resultCode == CREATE_CHECK_FINISH) {
            smartRefreshLayout.autoRefresh()
        }

    }


    /**
     * With page 1, an empty result shows the empty layout and disables load-more. Otherwise the
     * adapter contents are replaced. With later pages, rows are appended unless page has passed
     * totalPage.
     */
    private fun checkMainData() {
        viewModel.checkMainData(CheckTaskBean(pageNo = page)).observe(this) {
            if (it.code == "SUCCESS") {
                val record = it.data.element
                if (page == 1) {
                    if (record.isNullOrEmpty()) {
                        statusLayoutManager?.showEmptyLayout()
                        smartRefreshLayout.finishRefreshWithNoMoreData()
                        return@observe
                    }
                    smartRefreshLayout.finishRefresh()
                    adapter?.setNewData(record)
                } else {
                    // Example: totalPage 2, and load-more raises page to 3. Since 3 > 2, the
                    // no-more-data footer is shown and nothing is appended.
                    if (page > it.data.totalPage) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        return@observe
                    }
                    record?.let { it1 -> adapter?.addData(it1) }
                }
                // Also reached on page-1 success, so whichever indicator is open gets closed
                // before the success layout is shown.
                smartRefreshLayout.finishLoadMore(true)
                statusLayoutManager?.showSuccessLayout()
            } else {
                // Both indicators are closed because the failing request may have come from either
                // a refresh or a load-more.
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore(true)
                //加载更多失败：保留已加载的任务，页码退回
                if (page == 1) statusLayoutManager?.showErrorLayout() else page--
                it.errorMessage?.let { it1 -> ToastUtils.showShort(this, it1) }
            }
        }
    }

    /**
     * The scan screen receives the batchId field, so callers must assign it before this runs.
     */
    private fun startScan() {
        startActivity(Intent(this, DefinedActivity::class.java)
            .putExtra("batchId", batchId)
            .putExtra("isFromAllCheck", true))
    }

    /**
     * Without permission this only asks for it. onPermissionsGranted is empty, so after granting,
     * the user has to tap again to proceed.
     */
    private fun checkScanPermission(state: String, position: Int) {
        if (PermisionManager.hasScanPermissions(this)) {
            if (state == "0") {
                startCheck(position)
            } else {
                startScan()
            }
        } else {
            PermisionManager.requestScanPermissions(this)
        }
    }

    private fun startCheck(position: Int) {
        CheckViewModel()
        // Sends the batchId field, not the row at position, to the server.
        viewModel.startCheck(StartCheckBean(batchId)).observe(this) {
            if (it.code == "SUCCESS") {
                // The row is marked in progress before the scan screen opens, so the list already
                // shows the new state when the user returns.
                adapter.data[currentPostion].state = "1"
                adapter.notifyItemChanged(currentPostion)
                startScan()

            } else {
                ToastUtils.showShort(this, it.errorMessage)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_allcheck
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions dispatch to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        //具有永久拒绝的权限 打开设置界面
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // If no permission is permanently denied, a denial does nothing here, and the next
            // start tap asks again.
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
     * All three status-layout child clicks are no-ops, so the empty and error layouts offer no
     * retry from this screen. Reloading relies on pull-to-refresh.
     */
    override fun onEmptyChildClick(view: View?) {
    }

    override fun onErrorChildClick(view: View?) {
    }

    override fun onCustomerChildClick(view: View?) {
    }


}
