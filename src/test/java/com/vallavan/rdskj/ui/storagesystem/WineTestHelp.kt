package com.vallavan.rdskj.ui.storagesystem

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.vallavan.rdskj.stubserver.StubServer
import java.net.URL

/** What the member keeps at the shop, as the take screen is told: "name" to "count left". */
fun keptWines(server: StubServer, officeId: String, card: String): List<Pair<String, String>> {
    // The kept wines are read straight from the server over HTTP, not through a screen.
    val json = URL("${server.url()}/store/api/storeWine/takenUserAlcohol?officeId=$officeId&clientCardNumber=$card").readText()
    return JsonParser.parseString(json).asJsonObject["data"].asJsonObject["wineUserList"].asJsonArray
        .map { it.asJsonObject["communityName"].asString to it.asJsonObject["communityNum"].asString }
}

/** The dialog fragment the screen shows last (its content is in its dialog). */
fun FragmentActivity.shownDialog(): DialogFragment? =
    supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }

/** The failure answer of the store endpoints. */
fun storeFailure(msg: String) = linkedMapOf("code" to "500", "msg" to msg, "success" to false, "data" to null)
