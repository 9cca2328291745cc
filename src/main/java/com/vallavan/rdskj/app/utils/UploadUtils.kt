package com.vallavan.rdskj.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream

/** Builds the multipart part of a photo upload ("Photo"), from a picked picture or a drawn bitmap. */
object UploadUtils {

    fun imagePart(context: Context, uri: Uri): MultipartBody.Part {
        val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}.jpg")
        context.contentResolver.openInputStream(uri)!!.use { input ->
            FileOutputStream(file).use { input.copyTo(it) }
        }
        return part(file)
    }

    fun bitmapPart(context: Context, bitmap: Bitmap): MultipartBody.Part {
        val file = File(context.cacheDir, "sign_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return part(file)
    }

    private fun part(file: File): MultipartBody.Part =
        MultipartBody.Part.createFormData("Photo", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
}
