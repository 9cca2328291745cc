package com.vallavan.rdskj.app.utils

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.vallavan.rdskj.ui.login.ChangePasswordActivity

class MyDialogUtils {

    /** Warns that the password is still the default one and leads to changing it. */
    fun showChengePwdDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("修改密码")
            .setMessage("您的密码为初始密码123456，为了账号安全，请修改密码")
            .setPositiveButton("去修改") { _, _ ->
                activity.startActivity(Intent(activity, ChangePasswordActivity::class.java))
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
