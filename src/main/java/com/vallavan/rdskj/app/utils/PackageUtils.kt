/*
 * Reads the app's own versionCode from its installed package info.
 */
package com.vallavan.rdskj.app.utils

import android.content.Context

object PackageUtils {

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
