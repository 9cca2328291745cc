package com.vallavan.rdskj.ui.new_shop_task

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.main.act.ContentActivity
import com.vallavan.rdskj.ui.new_shop_task.fragment.ToDoSystemFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Opens the module [title] in ContentActivity, as the function grid does, and returns the fragment it hosts. */
inline fun <reified T : Fragment> host(title: String): T {
    // The "title" extra selects the module ContentActivity shows.
    val intent = Intent(RuntimeEnvironment.getApplication(), ContentActivity::class.java).putExtra("title", title)
    val activity = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
    // Runs pending main-thread work, so the fragment transaction is committed before
    // findFragmentById.
    shadowOf(Looper.getMainLooper()).idle()
    return activity.supportFragmentManager.findFragmentById(R.id.fl_content) as T
}

/** Starts the activity [from] has just asked for, with that intent. */
fun <T : Activity> started(from: Activity, type: Class<T>): T {
    // Declared non-null, so an activity that started nothing fails here with a null check.
    val intent: Intent = shadowOf(from).nextStartedActivity
    // Fails naming the component actually started when another screen was asked for.
    require(intent.component?.className == type.name) { "started ${intent.component}" }
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The rows on screen of [list]. */
fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

/** Rebinds row [position] of [list] as a changed item is: a pooled or new row view takes it, the old one goes to the pool. */
fun AppTest.rebind(list: RecyclerView, position: Int): View {
    // The old holder is kept so the wait below can tell when a different holder has taken the
    // position.
    val old = list.findViewHolderForAdapterPosition(position)
    list.adapter!!.notifyItemChanged(position)
    waitUntil { list.findViewHolderForAdapterPosition(position).let { it != null && it !== old } }
    // Ends the change animation, so the old view leaves the list before the row is read.
    list.itemAnimator!!.endAnimations()
    return row(list, position)
}

/** The text of view [id] in each row of [list]. */
fun column(list: RecyclerView, id: Int): List<String> = rows(list).map { it.findViewById<TextView>(id).text.toString() }

/** The row of [list] whose title is [title]. */
fun titled(list: RecyclerView, title: String): View = rows(list)[column(list, R.id.tv_title).indexOf(title)]

/** The list on the to-do screen's tab [tag]. */
fun toDoList(fragment: ToDoSystemFragment, tag: String = "oneFragment"): RecyclerView =
    fragment.childFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById(R.id.recyclerView)

/** Draws a stroke on the screen's signature pad. */
fun sign(activity: Activity) {
    val pad = activity.findViewById<View>(R.id.signatureView)
    // All three events share one down time, so they make a single stroke from (10, 10) to (60,
    // 60).
    val t = SystemClock.uptimeMillis()
    for ((action, xy) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 60f)) {
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy, xy, 0))
    }
}

/** Taps the add tile of the photo grid [grid] and answers the picker with a photo. */
fun AppTest.addPhoto(activity: Activity, grid: Int) {
    val photos = activity.findViewById<RecyclerView>(grid)
    // The last child is the add tile.
    photos.getChildAt(photos.childCount - 1).findViewById<View>(R.id.iv_image).performClick()
    // The file name includes the grid id, so each group gets its own photo file.
    val photo = File(activity.cacheDir, "photo$grid.jpg").apply { writeText("photo $grid") }
    shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    // Two items means one photo plus the add tile, so the grid must start empty.
    waitUntil { photos.adapter!!.itemCount == 2 }
}

/** The shops list on tab [tag] of a progress, read or shop-close list screen, once it has rows. */
fun AppTest.shopList(activity: FragmentActivity, tag: String): RecyclerView {
    val manager = activity.supportFragmentManager
    // The tab's fragment and its view may be created after the click that selects it.
    waitUntil { manager.findFragmentByTag(tag)?.view != null }
    val shops = manager.findFragmentByTag(tag)!!.requireView().findViewById<RecyclerView>(R.id.recyclerview)
    waitUntil { shops.childCount > 0 }
    return shops
}

/** The names listed under each shop on tab [tag], shops expanded: each shop, then its people. */
fun AppTest.staff(activity: FragmentActivity, tag: String): List<String> {
    val shops = shopList(activity, tag)
    // Clicking a shop expands it. The wait below needs every shop's people bound.
    rows(shops).forEach { it.performClick() }
    waitUntil { rows(shops).all { it.findViewById<RecyclerView>(R.id.recyclerview).childCount > 0 } }
    return rows(shops).flatMap { shop ->
        listOf(shop.findViewById<TextView>(R.id.tv_name).text.toString()) +
            column(shop.findViewById(R.id.recyclerview), R.id.tv_name)
    }
}
