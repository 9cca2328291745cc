/*
 * On launch, goes straight on if consent is already stored in SPUtils under "isAgree". Otherwise
 * it shows the agreement panel, whose agree button stores consent and then goes on. next opens
 * either the login screen or the main screen and finishes this activity.
 */
package com.vallavan.rdskj.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.ui.login.LoginActivity
import com.vallavan.rdskj.ui.yinsi.FuWuActivity
import com.vallavan.rdskj.ui.yinsi.YinsiActivity

/** The launcher: asks for consent to the agreement and privacy policy once, then opens login or the main screen. */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // getBoolean yields false when the key was never written, so the first launch shows the
        // panel.
        if (SPUtils.getInstance().getBoolean("isAgree")) {
            next()
            return
        }
        findViewById<View>(R.id.ll_agreement).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_fuwu).setOnClickListener { startActivity(Intent(this, FuWuActivity::class.java)) }
        findViewById<View>(R.id.tv_yinsi).setOnClickListener { startActivity(Intent(this, YinsiActivity::class.java)) }
        // Declining closes the screen without storing anything, so the panel appears again on the
        // next launch.
        findViewById<View>(R.id.tv_disagree).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_agree).setOnClickListener {
            SPUtils.getInstance().put("isAgree", true)
            next()
        }
    }

    private fun next() {
        // A null UserConfig singleton counts as logged out.
        if (UserConfig.singleton?.isLogin() == true) {
            LaunchConfig.startMainActivity(this)
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        // Finishing removes the splash from the back stack.
        finish()
    }
}
