/*
 * Each part is backed by a new file in the app's cache directory, written on the caller's thread
 * before the part is built.
 */
package com.vallavan.rdskj.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream

/** Builds the multipart part of an upload: a photo ("Photo", picked or drawn) or a picked video ("Video"). */
object UploadUtils {

    fun imagePart(context: Context, uri: Uri): MultipartBody.Part = uriPart(context, uri, "jpg", "Photo", "image/*")

    fun videoPart(context: Context, uri: Uri): MultipartBody.Part = uriPart(context, uri, "mp4", "Video", "video/*")

    private fun uriPart(context: Context, uri: Uri, suffix: String, name: String, type: String): MultipartBody.Part {
        val file = File(context.cacheDir, "upload_${System.currentTimeMillis()}.$suffix")
        // The content is copied out first because the part is built from a File; both streams
        // close even if copying fails.
        context.contentResolver.openInputStream(uri)!!.use { input ->
            FileOutputStream(file).use { input.copyTo(it) }
        }
        return part(file, name, type)
    }

    fun bitmapPart(context: Context, bitmap: Bitmap): MultipartBody.Part {
        val file = File(context.cacheDir, "sign_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return part(file, "Photo", "image/*")
    }

    /**
     * The form field is name, the filename is the cache file's own name, and the media type is
     * parsed from type.
     */
    private fun part(file: File, name: String, type: String): MultipartBody.Part =
        MultipartBody.Part.createFormData(name, file.name, file.asRequestBody(type.toMediaTypeOrNull()))
}
