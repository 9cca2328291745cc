/*
 * Opens a downloaded attachment in one of two ways chosen by the user. onCheckClick opens it
 * inside the app with the QbSdk file reader, and onOtherClick passes it to another app through a
 * system chooser. Both need cacheFile to be non-null when called.
 */
package com.vallavan.rdskj.ui.new_admin_task.act

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider

import com.vallavan.rdskj.app.utils.MapTable
import com.vallavan.rdskj.ui.new_shop_task.dialog.OnAccessoryClickListener
import com.tencent.smtt.sdk.QbSdk

import java.io.File

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is used as the context, as the QbSdk callback and as the starter of the chooser
 * intent.
 */
class DownloadedFileClickListener(private val activity: AdminTaskDetailActivity,
                                  private val cacheFile: File?) : OnAccessoryClickListener {

  override fun onCheckClick() {
    val params: HashMap<String, String> = HashMap()
    // These extras ask the reader to open the local file and pass it the app's package name as
    // JSON under "menuData".
    params.put("local", "true")

    val json = JSONObject()
    try {
      json.put("pkgName", activity.applicationContext.packageName)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
    val menuData: String =  json.toString()
    params.put("menuData", menuData)

    QbSdk.getMiniQBVersion(activity)

    // The activity is passed as the result callback, so it must implement the callback type this
    // QbSdk method expects.
    QbSdk.openFileReader(activity, cacheFile!!.getAbsolutePath(), params,
        activity)
  }

  /**
   * Shares the file through a content URI from the app's FileProvider, whose authority is the
   * package name plus ".fileprovider". The read-URI grant lets the chosen app open it. The MIME
   * type comes from the file path. If no activity can be found, the exception is caught and
   * nothing happens.
   */
  override fun onOtherClick() {
    try {
      val intent = Intent()
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
      //用于打开文件的intent
      intent.action = Intent.ACTION_VIEW
      //设置文件类型
      intent.setDataAndType(
          FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", cacheFile!!),
          MapTable.getMIMEType(cacheFile!!.absolutePath)
      )
      //跳转
      activity.startActivity(Intent.createChooser(intent, "请选择对应的软件打开该附件！"))
    } catch (e: ActivityNotFoundException) {
    }
  }
}
