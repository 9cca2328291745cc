/*
 * Handles password login. A watcher on the user-name field fills in a password remembered for that
 * exact name. The login button validates the trimmed input, sends it as JSON through
 * LoginViewModel and observes the reply. On success it stores the returned user, opens the main
 * screen, saves the login flag, the password and a per-user, per-version flag, then finishes. On
 * failure it shows the server message.
 */
package com.vallavan.rdskj.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.google.gson.Gson
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.manager.DataSaveManager
import com.vallavan.rdskj.app.utils.PackageUtils
import com.vallavan.rdskj.app.utils.PreUtils
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.ui.login.entity.RequestLoginEntity
import com.vallavan.rdskj.ui.login.viewmodel.LoginViewModel
import kotlinx.android.synthetic.main.activity_login_password.*

class LoginActivity : NewBaseActivity<LoginViewModel>() {
    override fun layoutId() = R.layout.activity_login_password

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvLogin).setOnClickListener { login() }
    }

    override fun initData() {
        // Fill in the password remembered for the entered user name
        etUserName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                var loginName = etUserName.text
                var pwd = PreUtils.getString("pwd$loginName")
                if (!pwd.isNullOrEmpty()) {
                    etPassword.setText(pwd)
                } else {
                    etPassword.setText("")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }


    fun login() {
        val loginName = etUserName.text.toString().trim()
        val password = etPassword.text.toString().trim()

        if (loginName.isEmpty()) {
            ToastUtils.showShort(this, "请输入用户名")
            return
        }

        if (password.isEmpty()) {
            ToastUtils.showShort(this, "请输入密码")
            return
        }
        val loginInfo = RequestLoginEntity(
            loginName!!, passWord =
            password!!
        )

        LoginViewModel().login(Gson().toJson(loginInfo)).observe(this) {

            if (it.isSuccess) {
                // The user is stored first because the version key built below reads userId() from
                // this account.
                UserConfig.getSingleton()?.accountBean = it.data?.user

                LaunchConfig.startMainActivity(this)

                PreUtils.saveBoolean("isLogin", true)

                PreUtils.saveString("user_password", password)

                PreUtils.saveString("pwd$loginName", password)

                // The key combines user id and app version code; user 42 on version code 7 gives
                // version_logout_42_7.
                var key = "version_logout_${UserConfig.getSingleton()?.userId()}_${PackageUtils.getVersionCode(this)}"
                DataSaveManager.saveBoolean(key, true)

                finish()
            } else {
                ToastUtils.showShort(this, it?.msg)
            }
        }
    }


}
