/*
 * Writes messages to Logcat at info level under a shared, changeable tag, in debug builds only,
 * and splits bodies longer than 4000 characters into 4000-character pieces.
 */
package com.vallavan.rdskj.app.utils

import android.util.Log
import com.vallavan.rdskj.BuildConfig

object DBLog {
    var TAG = "ln"

    fun ln(message: String) {
        if (BuildConfig.DEBUG) {
            print(message + "")
        }
    }

    /**
     * Logs at info level, the same as ln.
     */
    fun error(message: String) {
        if (BuildConfig.DEBUG) {
            print(message + "")
        }
    }


    private fun print(bodyMsg: String) {
        // Example: a 9000-character message is logged as three pieces, 0–4000, 4000–8000 and
        // 8000–9000.
        if (bodyMsg.length > 4000) {
            var i = 0
            while (i < bodyMsg.length) {
                if (i + 4000 < bodyMsg.length) {
                    Log.i(TAG, bodyMsg.substring(i, i + 4000));
                } else {
                    Log.i(TAG, bodyMsg.substring(i, bodyMsg.length));
                }
                i += 4000;
            }
        } else {
            Log.i(TAG, bodyMsg)
        }
    }

    /**
     * Wraps the message in dashes and hands it to ln, which checks DEBUG again.
     */
    fun spiltInfo(message: String) {
        if (BuildConfig.DEBUG) {
            ln("------------------------$message------------------------")
        }
    }

}
