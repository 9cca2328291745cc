package com.vallavan.rdskj.app.config

import android.content.Context
import android.content.Intent
import com.vallavan.rdskj.ui.missionPlatform.MissionDetailedActivity
import com.vallavan.rdskj.ui.missionPlatform.SolveActivity

/** Opens the app's screens with the extras each of them reads. */
object LaunchConfig {

    fun startPhotoViewActivity(context: Context, url: String) {
        context.startActivity(Intent().setClassName(context, "com.vallavan.rdskj.ui.monitor.PhotoViewActivity").putExtra("url", url))
    }

    fun startMissionDetailedActivity(context: Context, id: String, state: String) {
        context.startActivity(Intent(context, MissionDetailedActivity::class.java).putExtra("id", id).putExtra("state", state))
    }

    fun startSolveActivity(context: Context, id: String) {
        context.startActivity(Intent(context, SolveActivity::class.java).putExtra("id", id))
    }
}
