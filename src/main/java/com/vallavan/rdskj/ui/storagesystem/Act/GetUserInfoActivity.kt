/*
 * Collects a member's card number, name and two phone numbers, either typed in or filled from a
 * scanned barcode, and looks the member up through AccessViewModel. A query response either opens
 * RepetDialog when several members match, or fills the fields and hands a ProductListInfoEvent to
 * GetCommodityInfoActivity. Picking a member in the dialog refills the form and queries again.
 * Scanning checks permissions first, launches the HMS scanner under request code 1, and turns its
 * result in onActivityResult into a scanMember call that only fills the fields.
 */
package com.vallavan.rdskj.ui.storagesystem.Act

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.blankj.utilcode.util.ToastUtils
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.manager.PermisionManager
import com.vallavan.rdskj.ui.storagesystem.dialog.RepetDialog
import com.vallavan.rdskj.ui.storagesystem.entity.GetWineQueryBean
import com.vallavan.rdskj.ui.storagesystem.entity.ProductListInfoEvent
import com.vallavan.rdskj.ui.storagesystem.entity.ScanMemberBean
import com.vallavan.rdskj.ui.storagesystem.entity.TakeWineUser
import com.vallavan.rdskj.ui.storagesystem.listener.OnRepetItemClickListener
import com.vallavan.rdskj.ui.storagesystem.viewmodel.AccessViewModel

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class GetUserInfoActivity : NewBaseActivity<AccessViewModel>(), EasyPermissions.PermissionCallbacks{

    override fun initView(savedInstanceState: Bundle?) {
        setListener()
    }

    /**
     * Back arrow and cancel both just close the screen; scan goes through the permission check
     * before starting.
     */
    private fun setListener() {
        findViewById<LinearLayout>(R.id.headBackLL).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_cancel).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_query).setOnClickListener { queryMemberInfo() }
        findViewById<RelativeLayout>(R.id.rl_scan).setOnClickListener { checkScanPermission() }
    }

    /**
     * Sends whatever the four EditTexts hold at call time, with empty fields as empty strings, and
     * observes the result with this activity as lifecycle owner.
     */
    private fun queryMemberInfo() {
        viewModel.getWineQuery(
            GetWineQueryBean(
                clientName = findViewById<EditText>(R.id.et_name).text.toString(),
                clientPhone = findViewById<EditText>(R.id.et_get_phone_num).text.toString(),
                inClientPhone = findViewById<EditText>(R.id.et_save_phone_num).text.toString(),
                clientCardNumber = findViewById<EditText>(R.id.et_num).text.toString()
            )
        ).observe(this) {
            // Codes are compared as strings; any other code shows the server's msg instead.
            if (it.code == "200") {
                // With repeatUser "1" the candidates in wineUsers go to a picker instead of
                // filling the form.
                if (it.data.repeatUser == "1"){
                    showRepetDialog(it.data.wineUsers.toMutableList())
                }else{
                    // A response without a card number counts as no match: a toast is shown and
                    // the screen stays put.
                    if (it.data.clientCardNumber.isNullOrEmpty()){
                        ToastUtils.showShort("未查询到相关用户信息")
                        return@observe
                    }
                    // The form is overwritten with the server's values before navigating, so
                    // coming back shows the matched member.
                    findViewById<EditText>(R.id.et_num).setText(it.data.clientCardNumber)
                    findViewById<EditText>(R.id.et_name).setText(it.data.clientName)
                    findViewById<EditText>(R.id.et_save_phone_num).setText(it.data.inClientPhone)
                    findViewById<EditText>(R.id.et_get_phone_num).setText(it.data.clientPhone)
                    GoToNextAct(ProductListInfoEvent(it.data.clientName,it.data.clientPhone,it.data.inClientPhone,it.data.clientCardNumber,it.data.wineUserList))
                }
            } else {
                ToastUtils.showShort(it.msg)
            }
        }
    }

    /**
     * Shows the candidates in RepetDialog under tag "save". On confirm, the chosen member's four
     * fields replace the form and queryMemberInfo runs again with them, so the new response
     * decides whether to navigate.
     */
    private fun showRepetDialog(wineUserList: MutableList<TakeWineUser>) {
        RepetDialog.newInstance(wineUserList, object: OnRepetItemClickListener {
            override fun onConfirmClick(data: TakeWineUser) {
                findViewById<EditText>(R.id.et_num).setText(data.clientCardNumber)
                findViewById<EditText>(R.id.et_name).setText(data.clientName)
                findViewById<EditText>(R.id.et_save_phone_num).setText(data.inClientPhone)
                findViewById<EditText>(R.id.et_get_phone_num).setText(data.clientPhone)
                queryMemberInfo()
            }
        }).show(
            supportFragmentManager,
            "save"
        )
    }

    /**
     * Starts the next screen, then posts the member data as a sticky event rather than putting it
     * in the Intent; a sticky post is kept for subscribers that register after it.
     */
    fun GoToNextAct(event: ProductListInfoEvent) {
        startActivity(Intent(this, GetCommodityInfoActivity::class.java))
        mEventBus.postSticky(event)
    }

    /**
     * Fills the four fields only on success. Unlike queryMemberInfo, it neither handles duplicates
     * nor navigates, so the user still has to tap query.
     */
    private fun scanMemberInfo(code: String) {
        AccessViewModel().scanMember(ScanMemberBean(code)).observe(this){
            if (it.code == "200") {
                findViewById<EditText>(R.id.et_num).setText(it.data.wineUser.clientCardNumber)
                findViewById<EditText>(R.id.et_name).setText(it.data.wineUser.clientName)
                findViewById<EditText>(R.id.et_save_phone_num).setText(it.data.wineUser.inClientPhone)
                findViewById<EditText>(R.id.et_get_phone_num).setText(it.data.wineUser.clientPhone)
            } else {
                ToastUtils.showShort(it.msg)
            }
        }
    }

    private fun startScan(){
        // Request code 1 must match the check in onActivityResult. Only the listed one-dimensional
        // formats plus PDF417, Aztec and Data Matrix are read; QR is not among them.
        ScanUtil.startScan(
            this, 1,
            HmsScanAnalyzerOptions.Creator().setHmsScanTypes(
                HmsScan.CODE128_SCAN_TYPE,
                HmsScan.CODE39_SCAN_TYPE,
                HmsScan.CODE93_SCAN_TYPE,
                HmsScan.CODABAR_SCAN_TYPE,
                HmsScan.EAN13_SCAN_TYPE,
                HmsScan.EAN8_SCAN_TYPE,
                HmsScan.ITF14_SCAN_TYPE,
                HmsScan.UPCCODE_A_SCAN_TYPE,
                HmsScan.UPCCODE_E_SCAN_TYPE,
                HmsScan.PDF417_SCAN_TYPE,
                HmsScan.AZTEC_SCAN_TYPE,
                HmsScan.DATAMATRIX_SCAN_TYPE
            ).create()
        )
    }

    /**
     * When permission is missing, the outcome arrives later through onRequestPermissionsResult,
     * and onPermissionsGranted then starts the scan.
     */
    private fun checkScanPermission(){
        if (PermisionManager.hasScanPermissions(this)) {
            startScan()
        } else {
            PermisionManager.requestScanPermissions(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed scans end here silently.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 1) {
            if (data != null) {
                var obj: Any? = data.getParcelableExtra("SCAN_RESULT")
                // A missing extra passes this check but leaves hmsScan null, so the empty test
                // below drops it; a value of any other type is ignored.
                if (obj == null || obj is HmsScan) {
                    var hmsScan: HmsScan? = obj as HmsScan?
                    if (!TextUtils.isEmpty(hmsScan?.getOriginalValue())) {
                        scanMemberInfo(hmsScan?.getOriginalValue().toString())
                    }
                }
            }
        }
    }

    override fun initData() {

    }

    override fun layoutId(): Int = R.layout.activity_get_user_info

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what turns the raw result into the onPermissionsGranted
        // or onPermissionsDenied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The granted callback can arrive when only part of the request was granted, so the full
        // set is checked again before scanning.
        if (PermisionManager.hasScanPermissions(this)) {
            startScan()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial opens the settings dialog. An ordinary denial does nothing, and
        // tapping scan asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).setNegativeButton("")
                .setPositiveButton("去设置").setRationale("相机、存储权限被禁止并且选择不再询问，请到设置手动开启权限！").setTitle("应用权限被禁止").build().show()
        }
    }
}
