package com.vallavan.rdskj.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

/** Saves a picture to the phone's gallery. */
object ImgUtils {

    fun saveImageToGallery(context: Context, bitmap: Bitmap?): Boolean {
        if (bitmap == null) return false
        val uri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "rdskj_${System.currentTimeMillis()}", "")
        ToastUtils.showShort(context, if (uri != null) "保存成功" else "保存失败")
        return uri != null
    }
}
