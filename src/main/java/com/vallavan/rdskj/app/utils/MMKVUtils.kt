/*
 * Thin wrappers over MMKV's default instance; init must run once before any other call, and the
 * int and boolean reads fall back to 0, false or the given default when the key is absent.
 */
package com.vallavan.rdskj.app.utils

import android.content.Context
import com.tencent.mmkv.MMKV

object MMKVUtils {

    fun init(context: Context) {
        MMKV.initialize(context)
    }

    fun saveInt(key: String, value: Int) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getInt(key: String): Int = MMKV.defaultMMKV().decodeInt(key, 0)

    fun getInt(key: String, defaultValue: Int): Int = MMKV.defaultMMKV().decodeInt(key, defaultValue)

    fun saveString(key: String, value: String) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getString(key: String): String = MMKV.defaultMMKV().decodeString(key, "")

    fun saveBoolean(key: String, value: Boolean) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getBoolean(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key, false)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = MMKV.defaultMMKV().decodeBool(key, defaultValue)
}
