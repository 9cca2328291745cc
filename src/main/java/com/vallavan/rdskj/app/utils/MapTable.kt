/*
 * Looks up the MIME type of a file from the extension at the end of its path, using a fixed table,
 * and falls back to a wildcard type so that any file can still be offered to an app chooser.
 */
package com.vallavan.rdskj.app.utils

/** The MIME type of a file by its extension, for opening it in another app. */
object MapTable {

    private val types = mapOf(
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "pdf" to "application/pdf",
        "txt" to "text/plain",
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "mp4" to "video/mp4",
        "zip" to "application/zip"
    )

    fun getMIMEType(path: String): String = types[path.substringAfterLast('.', "").lowercase()] ?: "*/*"
}
