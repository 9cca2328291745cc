/*
 * Shows the paged list of goods already counted in one stocktaking batch, optionally filtered by a
 * barcode that is typed in or scanned. initView reads the batch and task values from the launching
 * intent and wires the views, then initData loads the first page. Every later load goes through
 * getCheckScanList, driven by the refresh layout's refresh and load-more callbacks, which share
 * the page and commodityBarcode fields. The isFromAllCheck flag picks one of two view-model
 * queries, and the second also carries seq and inventoryCycleTaskId. Scanning passes a camera and
 * storage permission check first, then opens DefinedActivity, whose returned text lands in the
 * input box.
 */
package com.vallavan.rdskj.ui.check.act

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.manager.PermisionManager
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.check.adapter.CheckScanAdapter
import com.vallavan.rdskj.ui.check.entity.CheckScanBean
import com.vallavan.rdskj.ui.check.entity.CheckScanBeanDWM
import com.vallavan.rdskj.ui.check.viewmodel.CheckViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_check_scan_list.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

@SuppressLint("SetTextI18n")
class CheckScanListActivity : NewBaseActivity<CheckViewModel>(),OnStatusChildClickListener,EasyPermissions.PermissionCallbacks {

    companion object{
        private const val TAG = "CheckScanListActivity"
        const val  REQUEST_CODE_SCAN = 1
        const val  REQUEST_CODE_EDIT = 2
    }

    /**
     * Read from the intent with default 0, and sent only in the second query and to the commodity
     * list screen.
     */
    private var inventoryCycleTaskId = 0

    /**
     * Read from the intent with default 0, and passed to the second query, the waiting-task screen
     * and the commodity list screen.
     */
    private var seq = 0


    private var statusLayoutManager: StatusLayoutManager? = null

    private val adapter = CheckScanAdapter()

    /**
     * Page of the current request. Refresh and search reset it to 1, load-more raises it, and a
     * failed later page steps it back.
     */
    private var page = 1

    private var batchId = ""
    private var checkState = ""


    /**
     * Barcode filter read by every query. The delete button resets it to empty and reloads, and
     * search sets it from the trimmed input.
     */
    private var commodityBarcode  = ""

    //是否是从所有盘点任务列表点击进来的:true 是   false 否（待盘点任务列表点击）
    var isFromAllCheck = true

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("已盘点商品")

        // batchId and checkState must be present in the launching intent, because a missing extra
        // makes the !! throw here in initView.
        batchId = intent.getStringExtra("batchId")!!
        inventoryCycleTaskId = intent.getIntExtra("inventoryCycleTaskId",0)
        seq = intent.getIntExtra("seq",0)
        //如果是 审核通过 则没有添加按钮
        checkState = intent.getStringExtra("checkState")!!

        //是从所有盘点任务列表点击进来的
        isFromAllCheck = intent.getBooleanExtra("isFromAllCheck",true)

        // The shortcut to the waiting-task list is shown only when the screen is entered from the
        // pending list, where the flag was passed as false.
        if( !isFromAllCheck ){
            findViewById<TextView>(R.id.tv_wait_check_task).visibility = View.VISIBLE
        }

        if( checkState == "2" /*审核通过的*/){
            //没有添加按钮
            findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
        }


        // The status manager wraps recyclerView, and this activity receives its empty, error and
        // custom child clicks.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerView,this,this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        setListener()
    }

    override fun initData() {
        // The totals show zero until the first successful response replaces them.
        tv_single_commodity_count_total.text = "0"
        tv_commodity_count_total.text = "0"

        getCheckScanList()
    }


    private fun setListener(){
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            checkScanPermission()
        }
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            et_san_input.setText("")
            commodityBarcode  = ""
            // autoRefresh fires onRefresh below, which sets page to 1 and reloads with the now
            // empty barcode.
            smartRefreshLayout.autoRefresh()
        }
        findViewById<TextView>(R.id.tv_wait_check_task).setOnClickListener {
            LaunchConfig.startWaitCheckTaskAct(
                activity!!,intent.getIntExtra("inventoryCycleTaskId",1),seq,batchId)
        }

        //搜索按钮点击
        findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            if (et_san_input.text.toString().trim().isEmpty()) {
                ToastUtils.showShort(this, "请输入条形码")
            } else {
                commodityBarcode  = et_san_input.text.toString().trim()
                // The barcode must be stored before autoRefresh, since the request reads the field
                // rather than the input box.
                page = 1
                smartRefreshLayout.autoRefresh()
            }
        }

        //添加商品
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            if (et_san_input.text.toString().trim().isEmpty()) {
                ToastUtils.showShort(this, "请输入条形码")
            } else {
                // Sends the raw input text, not commodityBarcode, so adding works on whatever is
                // typed even if no search was run.
                LaunchConfig.startCommodityListActivity(
                    this,et_san_input.text.trim().toString(),batchId,isFromAllCheck,
                    inventoryCycleTaskId,seq)
            }

        }


        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getCheckScanList()
            }

            // The page is raised before the request, so the observer sees the page being loaded,
            // and the failure branch undoes the step.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                getCheckScanList()
            }
        })
    }

    /**
     * 盘点列表
     */
    private fun getCheckScanList() {
        // Both branches handle the response the same way. Only the request object and the
        // view-model call differ.
        if( isFromAllCheck ){
            viewModel.getCheckScanList(CheckScanBean(batchId,commodityBarcode,pageNo = page))
                .observe(this, Observer {
                    if (it.code == "SUCCESS") {
                        val result = it.data
                        // Page 1 replaces the adapter data and totals. An empty or null result
                        // shows the empty layout, zeroes the totals and ends refreshing with no
                        // more data.
                        if (page == 1) {
                            if (result == null || result.element.isNullOrEmpty()) {
                                statusLayoutManager?.showEmptyLayout()
                                smartRefreshLayout.finishRefreshWithNoMoreData()
                                tv_single_commodity_count_total.text = "0"
                                tv_commodity_count_total.text = "0"
                                return@Observer
                            } else {
                                //代表有多少个商品  不是 多少个SKU
                                tv_single_commodity_count_total.text = result.singleNum.toString()
                                tv_commodity_count_total.text = result.total.toString()

                                adapter.setNewData(result.element)
                            }
                        } else {
                            // Example: with totalPage 3, a fourth load-more sets page to 4, and
                            // since 4 > 3 the load ends with no more data and nothing is added.
                            if (page > result!!.totalPage) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData()
                                return@Observer
                            }
                            adapter.addData(result.element!!)
                        }
                        smartRefreshLayout.finishRefresh()
                        smartRefreshLayout.finishLoadMore(true)
                        statusLayoutManager?.showSuccessLayout()
                    } else {
                        smartRefreshLayout.finishRefresh()
                        smartRefreshLayout.finishLoadMore(true)
                        //加载更多失败：页码退回
                        if (page > 1) page--
                    }
                })

        }
        //从待盘点任务列表进入
        else{
            // Same handling as the branch above, with seq and inventoryCycleTaskId added to the
            // request.
            viewModel.getCheckScanListDWM(
                CheckScanBeanDWM(batchId,commodityBarcode,pageNo = page,seq = seq,inventoryCycleTaskId = inventoryCycleTaskId)).observe(
                this, Observer {
                    if (it.code == "SUCCESS") {
                        val result = it.data
                        if (page == 1) {
                            if (result == null || result.element.isNullOrEmpty()) {
                                statusLayoutManager?.showEmptyLayout()
                                smartRefreshLayout.finishRefreshWithNoMoreData()
                                tv_single_commodity_count_total.text = "0"
                                tv_commodity_count_total.text = "0"
                                return@Observer
                            } else {
                                //代表有多少个商品  不是 多少个SKU
                                tv_single_commodity_count_total.text = result.singleNum.toString()
                                tv_commodity_count_total.text = result.total.toString()

                                adapter.setNewData(result.element)
                            }
                        } else {
                            if (page > result!!.totalPage) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData()
                                return@Observer
                            }
                            adapter.addData(result.element!!)
                        }
                        smartRefreshLayout.finishRefresh()
                        smartRefreshLayout.finishLoadMore(true)
                        statusLayoutManager?.showSuccessLayout()
                    } else {
                        smartRefreshLayout.finishRefresh()
                        smartRefreshLayout.finishLoadMore(true)
                        //加载更多失败：页码退回
                        if (page > 1) page--
                    }
                })
        }

    }



    override fun layoutId() = R.layout.activity_check_scan_list



    /**
     * These three status-layout callbacks have empty bodies, so taps on those status views do
     * nothing.
     */
    override fun onEmptyChildClick(view: View?) {

    }

    override fun onErrorChildClick(view: View?) {
    }

    override fun onCustomerChildClick(view: View?) {

    }


    //开启扫描界面
    private fun startScan(){
        // The extras tell DefinedActivity where it was opened from. The request code is 0, and
        // onActivityResult branches only on resultCode.
        startActivityForResult((Intent(this,DefinedActivity::class.java)).putExtra("batchId",batchId)
            .putExtra("isFromScanListAct",true).putExtra("isFromAllCheck",isFromAllCheck),0)
    }


    /****************************************
     * 以下是权限回调方法 *
     *****************************************/

    /**
     * 检查权限
     */
    private fun checkScanPermission() {
        // The scan button lands here. Without the permissions it only requests them, and scanning
        // then starts from onPermissionsGranted.
        if (PermisionManager.hasScanPermissions(this)) {
            // Have permission, do the thing!
            startScan()
        } else {
            // Ask for one permission
            PermisionManager.requestScanPermissions(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode:Int, permissions:Array<String>, grantResults:IntArray) {
        // EasyPermissions turns the raw result into the onPermissionsGranted or
        // onPermissionsDenied calls below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode:Int, perms:MutableList<String>) {
        // Permissions are checked again because the callback can report a partial grant, and the
        // scanner opens only when all scan permissions are held.
        if (PermisionManager.hasScanPermissions(this)) {
            // Have permission, do the thing!
            startScan()
        }
    }

    /**
     * Only a permanent denial shows the settings dialog. An ordinary denial does nothing, and the
     * user can tap scan again.
     */
    override fun onPermissionsDenied(requestCode:Int, perms:MutableList<String>) {
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setNegativeButton("")
                .setPositiveButton("去设置")
                .setRationale("相机、存储权限被禁止并且选择不再询问，请到设置手动开启权限！")
                .setTitle("应用权限被禁止")
                .build().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 3 reloads the list and reopens the scanner at once, so scanning can continue
        // without returning to the list.
        if( resultCode == 3 ){
            smartRefreshLayout.autoRefresh()
            startScan()
        }
        else if (resultCode == RESULT_OK ) {
            // A RESULT_OK return must carry a "scanResult" string, or the !! calls throw.
            val qrContent = data!!.getStringExtra("scanResult")!!
            scanDataHandle(qrContent)
        }
    }

    /***
     * 拿回扫描信息，填入输入框
     */
    private fun scanDataHandle(qrContent:String){
        // The scanned text is only placed in the input box, and the user must still tap search or
        // add to use it.
        Log.d(TAG, "qrContent-> $qrContent")
        et_san_input.setText(qrContent)
    }
}
