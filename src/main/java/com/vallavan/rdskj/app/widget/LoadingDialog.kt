/*
 * Shows a bare progress spinner as a dialog that neither back presses nor outside taps can
 * dismiss, so it must be closed in code.
 */
package com.vallavan.rdskj.app.widget

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** The app's loading indicator. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
