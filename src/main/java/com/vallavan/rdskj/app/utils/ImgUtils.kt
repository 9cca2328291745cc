/*
 * Writes a bitmap to a new file under Pictures/rdskj and notifies the media scanner, toasting the
 * outcome.
 */
package com.vallavan.rdskj.app.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImgUtils {

    /** Saves [bmp] as a JPEG in the pictures folder and has the gallery pick it up. */
    fun saveImageToGallery(context: Context, bmp: Bitmap?): Boolean {
        // A null bitmap returns false with no toast.
        if (bmp == null) return false
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "rdskj")
        dir.mkdirs()
        // Each save gets a new file, named by the current time in milliseconds.
        val file = File(dir, "${System.currentTimeMillis()}.jpg")
        return try {
            FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            ToastUtils.showShort(context, "图片已保存")
            true
        } catch (e: IOException) {
            ToastUtils.showShort(context, "保存失败")
            false
        }
    }
}
