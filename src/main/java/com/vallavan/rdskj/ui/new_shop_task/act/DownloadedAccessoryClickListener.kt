/*
 * Carries out the two actions offered for an attachment already saved at cacheFile. onCheckClick
 * opens it in the reader built into the app, and onOtherClick offers it to other installed apps
 * through the system chooser. Both actions use the same cacheFile, with the owning activity as the
 * context.
 */
package com.vallavan.rdskj.ui.new_shop_task.act

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import com.vallavan.rdskj.app.utils.MapTable
import com.vallavan.rdskj.ui.new_shop_task.dialog.OnAccessoryClickListener
import com.tencent.smtt.sdk.QbSdk
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class DownloadedAccessoryClickListener internal constructor(
    private val activity: TaskDetailActivity,
    private val cacheFile: File
) : OnAccessoryClickListener {

    override fun onCheckClick() {
        // Open the cached file in the X5 file reader
        var map: HashMap<String, String> = HashMap()
        // The reader takes its options as string pairs. The menu settings are passed as a JSON
        // string holding this app's package name.
        map["local"] = "true"
        var menuData = JSONObject()
        try {
            menuData.put("pkgName", activity.applicationContext.packageName)

        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        map["menuData"] = menuData.toString()

        QbSdk.getMiniQBVersion(activity)
        // The activity itself is passed as the reader's callback argument, so TaskDetailActivity
        // receives the reader's result.
        QbSdk.openFileReader(activity, cacheFile.absolutePath, map, activity)
    }

    override fun onOtherClick() {
        try {
            val intent = Intent()
            //设置intent的Action属性
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.action = Intent.ACTION_VIEW
            //获取文件file的MIME类型
            val fileName = cacheFile.absolutePath
            val type = MapTable.getMIMEType(fileName)
            //设置intent的data和Type属性。
            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", cacheFile), type)
            //跳转
            activity.startActivity(Intent.createChooser(intent, "请选择对应的软件打开该附件！"))
        } catch (e: ActivityNotFoundException) {
        }
    }


}
