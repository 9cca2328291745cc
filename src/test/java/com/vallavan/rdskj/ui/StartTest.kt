/*
 * Robolectric tests of the entry and account flows, run against the server AppTest starts for each
 * test. Screens are built with Robolectric.buildActivity and driven by clicks. The next screen is
 * never launched; it is read from the shadow's queue of started intents, and server-side effects
 * such as device binding or feedback are checked through the server's store. The login helper
 * resets its outputs and waits until an attempt ends in either a toast or a started screen, so
 * each assertion sees only that attempt's result.
 */
package com.vallavan.rdskj.ui

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.manager.DataSaveManager
import com.vallavan.rdskj.ui.login.ChangePasswordActivity
import com.vallavan.rdskj.ui.login.LoginActivity
import com.vallavan.rdskj.ui.yinsi.FuWuActivity
import com.vallavan.rdskj.ui.yinsi.UnregisterActivity
import com.vallavan.rdskj.ui.yinsi.YinsiActivity
import com.company.xiaojiuwosellhelper.ui.yinsi.FeedBackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The start and the account: consent, login, tabs by role, drawer. */
class StartTest : AppTest() {

    /** Logs in; a null [password] keeps the one the screen fills in for [name]. */
    private fun login(name: String, password: String?): LoginActivity {
        // Both outputs are cleared first, so a toast or start left by an earlier attempt cannot
        // end the wait below.
        started = null
        ShadowToast.reset()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etUserName).setText(name)
        // A null password leaves whatever the screen pre-filled, which is how the remembered
        // password is tested.
        password?.let { login.findViewById<EditText>(R.id.etPassword).setText(it) }
        login.findViewById<View>(R.id.tvLogin).performClick()
        // Either outcome ends the wait. The also block records the class name only when a screen
        // was started, and reading nextStartedActivity removes it from the shadow's queue.
        waitUntil { ShadowToast.shownToastCount() > 0 || shadowOf(login).nextStartedActivity?.also { started = it.component!!.className } != null }
        return login
    }

    /**
     * Class name of the screen the last login started, or null when the attempt ended in a toast.
     */
    private var started: String? = null

    /**
     * Signs in directly, without the login screen, then builds a fully set-up main screen for that
     * account.
     */
    private fun main(loginName: String): MainActivity {
        signIn(loginName)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Blank texts are dropped, so the list holds only the tab titles, in order.
     */
    private fun tabs(main: MainActivity): List<String> = texts(tabBar(main)).filter { it.isNotBlank() }

    @Test
    fun firstStartAsksForConsentThenLogsIn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // On a first start the agreement panel is shown; agreeing starts login and stores the
        // isAgree flag.
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_agreement).visibility)
        splash.findViewById<View>(R.id.tv_agree).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(SPUtils.getInstance().getBoolean("isAgree"))

        // A second start, with the flag already stored, goes straight to login without a tap.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun loginChecksItsFieldsAndThePassword() {
        // Each failure is read from its toast: an empty name, an empty password, then a wrong
        // password, which must leave no account stored.
        login("", "x")
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast())
        login("monitor10", "")
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        login("monitor10", "wrong")
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(UserConfig.singleton!!.accountBean)

        // The right password starts the main screen and stores the account whose userId is 1010.
        login("monitor10", "pass1234")
        assertEquals(MainActivity::class.java.name, started)
        assertEquals("1010", UserConfig.singleton!!.userId())

        // Typing the same name on a new login screen must fill in the password saved by the
        // successful login.
        val next = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        next.findViewById<EditText>(R.id.etUserName).setText("monitor10")
        assertEquals("pass1234", next.findViewById<EditText>(R.id.etPassword).text.toString())
    }

    @Test
    fun eachRoleGetsItsTabs() {
        // Every role begins with the same two tabs. The rest, and their order, depend on the
        // account; for example, the shop account gets four more.
        val home = listOf("首页", "功能")
        assertEquals(home + listOf("任务", "监察"), tabs(main("monitor10")))
        assertEquals(home + listOf("监察", "任务"), tabs(main("head2")))
        assertEquals(home + listOf("监察", "任务", "排班", "盘点"), tabs(main("shop6")))
        assertEquals(home + listOf("排班", "盘点"), tabs(main("member8")))
        assertEquals(home + listOf("任务"), tabs(main("mission11")))
    }

    @Test
    fun weakPasswordPromptLeadsToChangingIt() {
        login("member8", "123456")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The last AlertDialog is taken, because other dialogs may already have been shown by
        // then.
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the work the click posted, before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ChangePasswordActivity::class.java.name, intent.component!!.className)
        // The change screen is built from the same intent, so it receives whatever extras the main
        // screen passed.
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, intent).setup().get()
        // Setting the simple password again is refused with a toast, and the screen stays open.
        change.findViewById<EditText>(R.id.edt_password).setText("123456")
        change.findViewById<EditText>(R.id.edt_password_again).setText("123456")
        change.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("您的密码过于简单,请重新设置", ShadowToast.getTextOfLatestToast())
        change.findViewById<EditText>(R.id.edt_password).setText("newpass8")
        change.findViewById<EditText>(R.id.edt_password_again).setText("newpass8")
        change.findViewById<View>(R.id.tv_confirm).performClick()
        // Saving goes through the server, so the test waits until the screen finishes.
        waitUntil { change.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())

        // After a manual sign-out, the old password must fail, and the remembered password must be
        // the new one.
        UserConfig.singleton!!.accountBean = null
        login("member8", "123456")
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        val next = login("member8", null)
        assertEquals("newpass8", next.findViewById<EditText>(R.id.etPassword).text.toString())
        assertEquals(MainActivity::class.java.name, started)
    }

    @Test
    fun logoutUnbindsTheDeviceAndReturnsToLogin() {
        val main = main("shop6")
        // Building the main screen stores a non-empty device id, which the server must record for
        // user 1006 before logout.
        val device = DataSaveManager.getString("device_id")
        assertTrue(device.isNotEmpty())
        // Binding happens on another thread, hence the wait.
        waitUntil { server.store().deviceOf("1006") == device }
        main.findViewById<View>(R.id.ll_logout).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Login is already started when checked, while the server's unbinding has to be waited
        // for.
        waitUntil { server.store().deviceOf("1006") == null }
        assertNull(UserConfig.singleton!!.accountBean)
    }

    @Test
    fun unregisterNeedsAReasonOfFiveCharacters() {
        signIn("store7")
        val unregister = Robolectric.buildActivity(UnregisterActivity::class.java).setup().get()
        // A three-character reason is refused and the screen stays open; a longer one signs out
        // and starts login.
        unregister.findViewById<EditText>(R.id.et_content).setText("不用了")
        unregister.findViewById<View>(R.id.bt_commit).performClick()
        assertEquals("输入内容不能少于5个字", ShadowToast.getTextOfLatestToast())
        assertFalse(unregister.isFinishing)
        unregister.findViewById<EditText>(R.id.et_content).setText("已经离职，不再使用")
        unregister.findViewById<View>(R.id.bt_commit).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(unregister).nextStartedActivity.component!!.className)
        assertNull(UserConfig.singleton!!.accountBean)
    }

    @Test
    fun drawerOpensThePagesAndFeedback() {
        val main = main("shop6")
        // The drawer header shows the signed-in account's name.
        assertEquals("王店长", main.findViewById<TextView>(R.id.tv_user_name).text.toString())
        // Each drawer item must start its own page; each start is consumed before the next click.
        for ((item, page) in listOf(R.id.ll_fuwu to FuWuActivity::class.java, R.id.ll_yinsi to YinsiActivity::class.java,
                R.id.ll_fedback to FeedBackActivity::class.java)) {
            main.findViewById<View>(item).performClick()
            assertEquals(page.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        val fuwu = Robolectric.buildActivity(FuWuActivity::class.java).setup().get()
        assertEquals("服务协议", fuwu.findViewById<TextView>(R.id.text_privacy_title).text.toString())
        val yinsi = Robolectric.buildActivity(YinsiActivity::class.java).setup().get()
        assertEquals("隐私政策", yinsi.findViewById<TextView>(R.id.text_privacy_title).text.toString())

        // Submitting with no text is refused with a toast.
        Robolectric.buildActivity(FeedBackActivity::class.java).setup().get().findViewById<View>(R.id.bt_commit).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        val texts = listOf("盘点页面很好用", "排班页面希望能按周查看")
        // A new screen is built for each text. Every submit must finish its screen, and afterwards
        // the server must hold both texts for user 1006 in order.
        for (text in texts) {
            val feedback = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
            feedback.findViewById<EditText>(R.id.et_content).setText(text)
            feedback.findViewById<View>(R.id.bt_commit).performClick()
            waitUntil { feedback.isFinishing }
            assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        }
        assertEquals(texts, server.store().feedbackOf("1006"))
    }

    @Test
    fun withdrawingConsentReturnsToTheConsentStep() {
        // Consent is stored first, so withdrawing it has a stored flag to reset; afterwards the
        // splash shows the agreement panel again.
        SPUtils.getInstance().put("isAgree", true)
        val main = main("member9")
        main.findViewById<View>(R.id.ll_chexiao).performClick()
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(UserConfig.singleton!!.accountBean)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_agreement).visibility)
    }
}
