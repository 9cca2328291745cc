package com.vallavan.rdskj.app.config

import android.app.Activity
import android.content.Intent
import com.vallavan.rdskj.ui.monitor.PhotoViewActivity
import com.vallavan.rdskj.ui.new_shop_task.act.PlayVideoActivity

/** Opens the app's screens with the extras each of them reads. */
object LaunchConfig {

    fun startPhotoViewActivity(activity: Activity, url: String) {
        activity.startActivity(Intent(activity, PhotoViewActivity::class.java).putExtra("url", url))
    }

    fun startPlayVideoAct(activity: Activity, url: String) {
        activity.startActivity(Intent(activity, PlayVideoActivity::class.java).putExtra("video_path", url))
    }
}
