package com.vallavan.rdskj.ui.new_shop_task

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.main.act.ContentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens the module [title] in ContentActivity, as the function grid does, and returns the fragment it hosts. */
inline fun <reified T : Fragment> host(title: String): T {
    val intent = Intent(RuntimeEnvironment.getApplication(), ContentActivity::class.java).putExtra("title", title)
    val activity = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return activity.supportFragmentManager.findFragmentById(R.id.fl_content) as T
}

/** Starts the activity [from] has just asked for, with that intent. */
fun <T : Activity> started(from: Activity, type: Class<T>): T {
    val intent: Intent = shadowOf(from).nextStartedActivity
    require(intent.component?.className == type.name) { "started ${intent.component}" }
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The rows on screen of [list]. */
fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

/** The text of view [id] in each row of [list]. */
fun column(list: RecyclerView, id: Int): List<String> = rows(list).map { it.findViewById<TextView>(id).text.toString() }
