package com.vallavan.rdskj.ui.storagesystem

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.app.network.RetrofitClient
import com.vallavan.rdskj.stubserver.StubServer
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** What the member keeps at the shop, as the take screen is told: "name" to "count left". */
fun keptWines(server: StubServer, officeId: String, card: String): List<Pair<String, String>> {
    val json = URL("${server.url()}/store/api/storeWine/takenUserAlcohol?officeId=$officeId&clientCardNumber=$card").readText()
    return JsonParser.parseString(json).asJsonObject["data"].asJsonObject["wineUserList"].asJsonArray
        .map { it.asJsonObject["communityName"].asString to it.asJsonObject["communityNum"].asString }
}

/** The dialog fragment the screen shows last (its content is in its dialog). */
fun FragmentActivity.shownDialog(): DialogFragment? =
    supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }

/** Pulls the list up for its next page, as the gesture does (the stand-in layout has no gesture). */
fun loadMore(layout: SmartRefreshLayout) {
    val listener = SmartRefreshLayout::class.java.getDeclaredField("refreshListener").apply { isAccessible = true }.get(layout)
    (listener as OnRefreshLoadMoreListener).onLoadMore(layout)
}

/** Waits until [asked] holds and the app has taken the answers to all it asked. */
fun AppTest.answered(asked: () -> Boolean) {
    waitUntil { asked() && RetrofitClient.instance.okHttpClient.dispatcher.runningCallsCount() == 0 }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The failure answer of the store endpoints. */
fun storeFailure(msg: String) = linkedMapOf("code" to "500", "msg" to msg, "success" to false, "data" to null)
