package com.vallavan.rdskj.app.utils

import com.vallavan.rdskj.app.MyApplication
import java.io.File

/** Where downloaded attachments are kept: one cache file per url, named after the url's last segment. */
object loadFileUtil {

    fun getCacheDir(url: String): File? = File(MyApplication.instance().cacheDir, "accessory")

    fun getCacheFile(url: String): File = File(getCacheDir(url), url.substringAfterLast('/').substringBefore('?'))
}
