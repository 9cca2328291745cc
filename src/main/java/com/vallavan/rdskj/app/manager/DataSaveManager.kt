/*
 * Forwards every save and read of Int, String and Boolean values to MMKVUtils under a string key.
 * init passes the Context on to MMKVUtils.init, which sets MMKVUtils up for the other calls.
 */
package com.vallavan.rdskj.app.manager

import android.content.Context
import com.vallavan.rdskj.app.utils.MMKVUtils

object DataSaveManager {
    fun init(context: Context) {
        MMKVUtils.init(context)
    }

    fun saveInt(key: String, value: Int) {
        MMKVUtils.saveInt(key, value)
    }

    /**
     * Without a default, a missing key yields whatever MMKVUtils.getInt(key) returns.
     */
    fun getInt(key: String): Int {
        return MMKVUtils.getInt(key);
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return MMKVUtils.getInt(key, defaultValue)
    }

    fun saveString(key: String, value: String) {
        MMKVUtils.saveString(key, value)
    }

    fun getString(key: String): String {
        return MMKVUtils.getString(key)
    }

    fun saveBoolean(key: String, value: Boolean) {
        MMKVUtils.saveBoolean(key, value)
    }

    /**
     * Like getInt(key), the missing-key result comes from MMKVUtils.getBoolean(key).
     */
    fun getBoolean(key: String): Boolean {
        return MMKVUtils.getBoolean(key);
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return MMKVUtils.getBoolean(key, defaultValue)
    }
}
