package com.vallavan.rdskj

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.network.RetrofitClient
import com.vallavan.rdskj.stubserver.StubServer
import com.vallavan.rdskj.ui.MainActivity
import com.vallavan.rdskj.ui.login.entity.User
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Runs the app under Robolectric against a fresh backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
abstract class AppTest {

    /**
     * A new server is started for every test, so no test sees another's data.
     */
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        // RetrofitClient reads this property, so it must be set before the app builds any request.
        System.setProperty(RetrofitClient.SERVER, server.url())
    }

    @After
    fun stopServer() {
        server.stop()
        // Cleared so a later test does not reach this stopped server.
        System.clearProperty(RetrofitClient.SERVER)
        // Stops what the test left ticking on RxJava's schedulers (the SMS-code countdown), so it lays out no old window in the next test.
        Schedulers.shutdown()
        Schedulers.start()
    }

    /** Stores the seeded user as the signed-in account, as a login does. */
    fun signIn(loginName: String): User {
        // first throws if no seeded user has this loginName.
        val json = server.store().users().first { it["loginName"].asString == loginName }
        return Gson().fromJson(json, User::class.java).also { UserConfig.singleton!!.accountBean = it }
    }

    /** Runs the main looper until [done] holds (the app's requests answer on other threads). */
    fun waitUntil(done: () -> Boolean) {
        // The deadline is 10 seconds and the check runs every 10 ms. Each pass first runs the
        // main-looper tasks that answers from other threads have posted.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(10)
        }
    }

    /** Waits until [asked] holds and the app has taken the answers to all it asked. */
    fun answered(asked: () -> Boolean) {
        // Zero running calls means OkHttp has nothing in flight. The final idle delivers results
        // posted after the last call ended.
        waitUntil { asked() && RetrofitClient.instance.okHttpClient.dispatcher.runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Pulls [layout]'s list up for its next page, as the gesture does (the stand-in layout has no gesture). */
    fun loadMore(layout: SmartRefreshLayout) =
        (SmartRefreshLayout::class.java.getDeclaredField("refreshListener").apply { isAccessible = true }.get(layout) as OnLoadMoreListener).onLoadMore(layout)

    /** The texts shown in [view] and its children, in order. */
    fun texts(view: View): List<String> = when {
        // Views that are GONE or INVISIBLE add no text, and neither do their children.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** [view] and all the views in it. */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The item view at [position] of [list], once it is laid out. */
    fun row(list: RecyclerView, position: Int): View {
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The main screen's bottom tab bar, one child a tab. */
    fun tabBar(main: Activity): ViewGroup = main.findViewById<ViewGroup>(R.id.navigationBar).let { it.getChildAt(it.childCount - 1) as ViewGroup }

    /** Taps the main screen's bottom tab titled [title]. */
    fun openTab(main: Activity, title: String) {
        val tabs = tabBar(main)
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { title in texts(it) }.performClick()
    }

    /** Taps the tab [title] of [main] (by default a new main screen of the signed-in user); the fragment it shows. */
    inline fun <reified T : Fragment> tab(title: String, main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): T {
        openTab(main, title)
        return main.fragments.filterIsInstance<T>().single()
    }
}
