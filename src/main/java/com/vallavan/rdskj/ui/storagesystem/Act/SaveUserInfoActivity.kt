/*
 * Collects a customer's card number, name, deposit phone and pickup phone, validates them, and
 * forwards them as Intent extras to SaveCommodityInfoActivity. The card number can also be filled
 * by scanning a barcode with the HMS ScanUtil scanner. The scan button goes through
 * checkScanPermission. That either starts the scan at once or asks PermisionManager to request
 * permissions. The permission result is routed through onRequestPermissionsResult into
 * EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied. A finished scan
 * comes back through onActivityResult, matched by REQUEST_CODE_SCAN, and overwrites the
 * card-number field.
 */
package com.vallavan.rdskj.ui.storagesystem.Act

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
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
import com.vallavan.rdskj.ui.storagesystem.viewmodel.AccessViewModel

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class SaveUserInfoActivity : NewBaseActivity<AccessViewModel>(), EasyPermissions.PermissionCallbacks {
    companion object {
        /**
         * Request code passed to ScanUtil.startScan and checked again in onActivityResult, so the
         * scan result can be told apart from other activity results.
         */
        const val REQUEST_CODE_SCAN = 1
    }

    override fun layoutId(): Int {
        return R.layout.activity_save_user_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        setListener()
    }

    override fun initData() {

    }

    /**
     * Called once from initView; every click handler is attached here.
     */
    private fun setListener() {
        findViewById<LinearLayout>(R.id.headBackLL).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_cancel).setOnClickListener {
            finish()
        }
        // Each empty check shows its toast and returns early, so the user sees only the first
        // missing field in the order card, name, deposit phone, pickup phone.
        findViewById<RelativeLayout>(R.id.rl_next).setOnClickListener {
            val card_num = findViewById<EditText>(R.id.et_card_num).text.toString()
            val user_name = findViewById<EditText>(R.id.et_user_name).text.toString()
            val save_phone = findViewById<EditText>(R.id.et_save_phone_num).text.toString()
            val get_phone = findViewById<EditText>(R.id.et_get_phone_num).text.toString()
            if (card_num.isEmpty()) {
                ToastUtils.showShort("会员卡号不能为空")
                return@setOnClickListener
            }
            if (user_name.isEmpty()) {
                ToastUtils.showShort("客户姓名不能为空")
                return@setOnClickListener
            }
            if (save_phone.isEmpty()) {
                ToastUtils.showShort("存酒电话不能为空")
                return@setOnClickListener
            }
            if (get_phone.isEmpty()) {
                ToastUtils.showShort("取酒电话不能为空")
                return@setOnClickListener
            }
            // Both phones must be exactly 11 characters. For example, a 10-character deposit phone
            // fails here even if the pickup phone is valid. Only the character count is checked,
            // not whether the characters are digits.
            if (
                findViewById<EditText>(R.id.et_save_phone_num).text.length != 11 ||
                findViewById<EditText>(R.id.et_get_phone_num).text.length != 11
            ) {
                ToastUtils.showShort("手机号位数不正确")
                return@setOnClickListener
            }
            // The extra keys are the contract with SaveCommodityInfoActivity, which must read the
            // same names. This activity stays open, so going back returns to the filled form.
            startActivity(
                Intent(this, SaveCommodityInfoActivity::class.java)
                    .putExtra("clientName", user_name)
                    .putExtra("clientCardNumber", card_num)
                    .putExtra("inClientPhone", save_phone)
                    .putExtra("clientPhone", get_phone)
            )
        }
        findViewById<RelativeLayout>(R.id.rl_scan).setOnClickListener {
            checkScanPermission()
        }

    }

    /**
     * Opens the HMS scanning screen and recognises only the barcode formats listed here. The
     * result is delivered to onActivityResult under REQUEST_CODE_SCAN.
     */
    private fun startScan() {
        ScanUtil.startScan(
            this, REQUEST_CODE_SCAN,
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
                HmsScan.DATAMATRIX_SCAN_TYPE /* 其他条码格式定义在HmsScan类中 */
            ).create()
        )
    }

    private fun checkScanPermission() {
        if (PermisionManager.hasScanPermissions(this)) {
            startScan()
        } else {
            PermisionManager.requestScanPermissions(this)
        }
    }

    /**
     * Acts only when the result is RESULT_OK, the request code is REQUEST_CODE_SCAN and data is
     * present. A null scan object passes the type check, but its original value is then null,
     * which TextUtils.isEmpty treats as empty, so the field is left unchanged. A Parcelable of any
     * other type is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN && data != null) {
                var obj = data.getParcelableExtra<Parcelable>(ScanUtil.RESULT)
                if (obj == null || obj is HmsScan) {
                    val hmsScan: HmsScan? = obj as HmsScan?
                    if (!TextUtils.isEmpty(hmsScan?.getOriginalValue())) {
                        findViewById<EditText>(R.id.et_card_num).setText(hmsScan?.originalValue.toString())
                    }
                }
            }
        }
    }

    /**
     * Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied get
     * called.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * This callback can fire when only some of the requested permissions were granted, so the full
     * set is checked again before scanning.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (PermisionManager.hasScanPermissions(this))
            startScan()
    }

    /**
     * The settings dialog appears only for a permanent denial. After an ordinary denial nothing
     * happens, and tapping scan again simply requests the permissions once more.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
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
}
