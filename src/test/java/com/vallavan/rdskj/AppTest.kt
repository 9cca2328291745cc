package com.vallavan.rdskj

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.network.RetrofitClient
import com.vallavan.rdskj.stubserver.StubServer
import com.vallavan.rdskj.ui.login.entity.User
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Runs the app under Robolectric against a fresh backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
abstract class AppTest {

    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        System.setProperty(RetrofitClient.SERVER, server.url())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(RetrofitClient.SERVER)
    }

    /** Stores the seeded user as the signed-in account, as a login does. */
    fun signIn(loginName: String): User {
        val json = server.store().users().first { it["loginName"].asString == loginName }
        return Gson().fromJson(json, User::class.java).also { UserConfig.singleton!!.accountBean = it }
    }

    /** Runs the main looper until [done] holds (the app's requests answer on other threads). */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(10)
        }
    }

    /** The texts shown in [view] and its children, in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the main screen's bottom tab titled [title]. */
    fun openTab(main: Activity, title: String) {
        val tabs = main.findViewById<ViewGroup>(R.id.navigationBar).let { it.getChildAt(it.childCount - 1) as ViewGroup }
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { title in texts(it) }.performClick()
    }
}
