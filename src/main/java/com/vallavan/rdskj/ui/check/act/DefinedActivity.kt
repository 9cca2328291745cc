/*
 * Shows an embedded scanner view that fills the rim frame and acts on the first non-empty code it
 * reads. It reads the launch options from the intent in initView. When it was opened from the scan
 * list, it returns the code to the caller as an activity result. Otherwise it opens the commodity
 * list for that code, passing on the batch and cycle-task fields. In both cases it then finishes.
 * Each lifecycle callback of the activity is forwarded to the scanner view, which is built in
 * initView before any of those callbacks need it.
 */
package com.vallavan.rdskj.ui.check.act

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import com.huawei.hms.hmsscankit.RemoteView
import com.vallavan.mvvm.base.NoViewModel
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import kotlinx.android.synthetic.main.activity_defined.*

/**
 * des:自定义扫码页面（华为统一扫码服务 RemoteView）
 * 从已盘点商品页进来时把条码带回去；否则打开该条码的扫描结果页
 */
class DefinedActivity : NewBaseActivity<NoViewModel>() {

    companion object {
        /**
         * The extra key under which the scanned code goes back to the caller.
         */
        const val SCAN_RESULT = "scanResult"
    }

    private var remoteView: RemoteView? = null
    private var batchId = ""
    // Defaults to true when the extra is missing; it is only passed on to the commodity list.
    private var isFromAllCheck = true
    // When true, the code is returned with setResult; when false, a new screen is opened.
    private var isFromScanListAct = false

    //待盘点任务流程需要的字段
    private var inventoryCycleTaskId = 0
    private var seq = 0

    override fun layoutId() = R.layout.activity_defined

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("扫一扫")
        batchId = intent.getStringExtra("batchId") ?: ""
        isFromAllCheck = intent.getBooleanExtra("isFromAllCheck", true)
        isFromScanListAct = intent.getBooleanExtra("isFromScanListAct", false)
        inventoryCycleTaskId = intent.getIntExtra("inventoryCycleTaskId", 0)
        seq = intent.getIntExtra("seq", 0)

        remoteView = RemoteView.Builder().setContext(this).build()
        remoteView?.onCreate(savedInstanceState)
        // Only the first result's value is used, and results are ignored once the activity is
        // finishing, so a second frame decoded before it closes is not handled again.
        remoteView?.setOnResultCallback { result ->
            if (!isFinishing && result != null && result.isNotEmpty() && !TextUtils.isEmpty(result[0].originalValue)) {
                scanDataHandle(result[0].originalValue)
            }
        }
        rim.addView(remoteView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun initData() {
    }

    private fun scanDataHandle(code: String) {
        if (isFromScanListAct) {
            setResult(RESULT_OK, Intent().putExtra(SCAN_RESULT, code))
        } else {
            LaunchConfig.startCommodityListActivity(this, code, batchId, isFromAllCheck, inventoryCycleTaskId, seq)
        }
        // Finishing in both branches means each launch handles exactly one scanned code.
        finish()
    }

    override fun onStart() {
        super.onStart()
        // The scanner view follows the activity's lifecycle, so it starts, pauses and stops
        // together with the screen.
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
    }
}
