/*
 * Shows a short toast; a null context is silently ignored.
 */
package com.vallavan.rdskj.app.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {

    fun showShort(context: Context?, msg: String?) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
