/*
 * Each call reopens the private "config" preferences through the application context, so
 * MyApplication.onCreate must have run first.
 */
package com.vallavan.rdskj.app.utils

import android.content.Context
import android.content.SharedPreferences
import com.vallavan.rdskj.app.MyApplication

/** The app's plain preferences (login flag, remembered passwords, switches). */
object PreUtils {

    private val preferences: SharedPreferences
        get() = MyApplication.instance().getSharedPreferences("config", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    /**
     * Null when the key was never saved.
     */
    fun getString(key: String): String? = preferences.getString(key, null)

    /**
     * apply writes to disk in the background; the new value can be read back at once.
     */
    fun saveBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun saveString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
