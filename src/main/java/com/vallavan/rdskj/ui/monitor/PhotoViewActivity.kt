/*
 * Shows one image, fetched from the "url" intent extra, in a zoomable PhotoView. initView stores
 * the extra and starts DownloadAsyncTask, which downloads the bytes with the shared OkHttp client
 * off the main thread and decodes them into a Bitmap. Back on the UI thread, a decoded image is
 * shown, and a long press offers to save it to the gallery. If storage permission is missing, it
 * is only requested, and the permission callbacks do nothing, so saving happens on a later
 * confirmation once permission is held.
 */
package com.vallavan.rdskj.ui.monitor

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle

import com.vallavan.mvvm.base.NoViewModel
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.manager.PermisionManager
import com.vallavan.rdskj.app.network.RetrofitClient
import com.vallavan.rdskj.app.utils.ImgUtils
import com.luck.picture.lib.photoview.PhotoView

import java.io.IOException

import okhttp3.Request

import pub.devrel.easypermissions.EasyPermissions

/**
 * @desp : 查看大图
 */
class PhotoViewActivity : NewBaseActivity<NoViewModel>(), EasyPermissions.PermissionCallbacks {
    /**
     * Read by DownloadAsyncTask on its background thread, so it must be set before the task
     * starts.
     */
    var url = ""

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        setTitle("查看大图")
        // This has to run before execute() below; without the extra, url keeps its initial value.
        intent.getStringExtra("url")?.let { url = it }
        // No arguments are passed; doInBackground ignores its params and reads the url field.
        DownloadAsyncTask().execute()
    }

    override fun layoutId(): Int {
        return R.layout.activity_photo_view
    }

    override fun initData() {

    }

    /**
     * The bitmap field holds the decoded image; onPostExecute shows and saves this field, which is
     * the same object as the result passed to it.
     */
    inner class DownloadAsyncTask() : AsyncTask<String, Void, Bitmap>() {
        var bitmap: Bitmap? = null
        override fun doInBackground(vararg params: String?): Bitmap? {
            try {
                val request = Request.Builder().url(url).build()
                // execute() is a blocking call, which is why it runs inside doInBackground.
                val response = RetrofitClient.instance.okHttpClient.newCall(request).execute()
                // use() closes the response after decoding; if the bytes are not an image,
                // decodeStream returns null and nothing is shown.
                bitmap = response.use { BitmapFactory.decodeStream(it.body?.byteStream()) }

            } catch (e: IOException) {
                // On a network error, bitmap stays null, so onPostExecute skips the display.
                e.printStackTrace()
            }

            return bitmap

        }


        override fun onPostExecute(result: Bitmap?) {
            super.onPostExecute(result)
            //在ui线程中执行
            if (result != null) {
                // The save dialog is attached only after a successful download; returning true
                // consumes the long press.
                findViewById<PhotoView>(R.id.pvBigPhoto).setOnLongClickListener { v ->
                    val myAlertDialog = AlertDialog.Builder(this@PhotoViewActivity)
                        .setTitle("保存图片")
                        .setPositiveButton(
                            "确定"
                        ) { dialog, which ->
                            if (PermisionManager.hasStoragePermissions(this@PhotoViewActivity)) {
                                // The field bitmap is saved, not result; both refer to the same
                                // object.
                                ImgUtils.saveImageToGallery(this@PhotoViewActivity, bitmap)
                            }else{
                                // Only requests the permission; the user must long-press and
                                // confirm again to save.
                                PermisionManager.requestStoragePermissions(this@PhotoViewActivity)
                            }
                        }
                        .setNegativeButton(
                            "取消"
                        ) { dialog, which -> }.create()
                    myAlertDialog.show()
                    true
                }
                // The view is set here, so a failed download leaves it empty.
                findViewById<PhotoView>(R.id.pvBigPhoto).setImageBitmap(bitmap)

            }

        }

    }

    /**
     * Nothing happens here, so granting permission does not resume the pending save.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }
}
