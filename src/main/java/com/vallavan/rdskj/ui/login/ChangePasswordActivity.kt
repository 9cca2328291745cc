/*
 * Lets a logged-in user set a new password: the confirm button validates the two fields, and
 * changePassword sends the user id and new password as JSON through LoginViewModel and observes
 * the reply. On success the password is written to the same preference keys LoginActivity uses,
 * and the screen closes. On failure the server message is shown.
 */
package com.vallavan.rdskj.ui.login

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.utils.PreUtils
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.ui.login.entity.ChangePasswordBean
import com.vallavan.rdskj.ui.login.viewmodel.LoginViewModel

class ChangePasswordActivity : NewBaseActivity<LoginViewModel>() {

    override fun layoutId(): Int {
        return R.layout.activity_change_password
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("修改密码")

        // Checks run in order and each failure toasts and returns, so only the first problem is
        // shown; for example, a filled first field with an empty confirm field shows the confirm
        // prompt without comparing the two.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            var password = findViewById<EditText>(R.id.edt_password).text.toString()
            var passwordAgain = findViewById<EditText>(R.id.edt_password_again).text.toString()

            if (password.isEmpty()) {
                ToastUtils.showShort(this, "请输入新密码")
                return@setOnClickListener
            }

            if (passwordAgain.isEmpty()) {
                ToastUtils.showShort(this, "请输入确认密码")
                return@setOnClickListener
            }

            if (password != passwordAgain) {
                ToastUtils.showShort(this, "两次输入的密码不相同")
                return@setOnClickListener
            }

            // Reject the default password
            if(password.equals("123456")){
                ToastUtils.showShort(this, "您的密码过于简单,请重新设置")
                return@setOnClickListener
            }

            changePassword(password)
        }
    }

    override fun initData() {

    }


    private fun changePassword(newPassword: String) {
        val uid = UserConfig.getSingleton()?.userId()

        // Needs a stored user id, because the !! throws before any request is built if userId() is
        // null.
        val changePasswordBean = ChangePasswordBean(uid!!, newPassword)

        val changePassInfo: String = Gson().toJson(changePasswordBean)

        // The observer is tied to this activity's lifecycle, and any exception inside it is caught
        // and printed rather than propagated.
        viewModel.changePassword(changePassInfo).observe(this) {
            try {
                if (it.isSuccess) {
                    PreUtils.saveString("user_password", newPassword)
                    // This is the per-account key that LoginActivity's user-name watcher reads, so
                    // the next login fills in the new password.
                    PreUtils.saveString("pwd${UserConfig.getSingleton()?.accountBean?.loginName}", newPassword)
                    ToastUtils.showShort(this@ChangePasswordActivity, "密码修改成功")
                    finish()
                } else {
                    it?.msg?.let { it1 -> ToastUtils.showShort(this@ChangePasswordActivity, it1) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
