/*
 * Runs the account-cancellation screen. A tap on the commit button checks that the input has at
 * least 5 characters. If it does, a success toast is shown and the account and shop info are
 * cleared, along with the saved login flag and password. The login screen then opens and this
 * screen closes.
 */
package com.vallavan.rdskj.ui.yinsi

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.utils.PreUtils
import com.vallavan.rdskj.ui.login.LoginActivity
import com.vallavan.rdskj.ui.worktime.viewmodel.WorkTimeViewModel
import dev.utils.app.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_unregister.*

class UnregisterActivity:NewBaseActivity<WorkTimeViewModel>()  {
    override fun layoutId(): Int{
        return R.layout.activity_unregister
    }

    override fun initView(savedInstanceState: Bundle?) {
        bt_commit.setOnClickListener(View.OnClickListener {
            // length() counts characters, so an empty field or four characters stop here with a
            // toast, and nothing is cleared.
            if(et_content.length()<5){
                ToastUtils.showLong("输入内容不能少于5个字")
                return@OnClickListener
            }
            ToastUtils.showLong("申请注销账号成功,我们会在1-3个工作日审核完成注销")
            // Drop the stored session so the user has to log in again
            UserConfig.getSingleton()
                ?.accountBean = null

            UserConfig.getSingleton()
                ?.setSaveShopInfo(null)

            // The persisted login flag and password are reset together with the in-memory account
            // and shop info cleared above.
            PreUtils.saveBoolean("isLogin", false)
            PreUtils.saveString("user_password", "")
            startActivity(Intent(this@UnregisterActivity,LoginActivity::class.java))
            // Finishing removes this screen from the back stack, so Back on the login screen does
            // not return here.
            finish()
        })
    }

    override fun initData() {
    }
}
