package com.vallavan.rdskj.app.widget.statuslayoutmanager

import android.content.Context
import android.view.View
import com.vallavan.rdskj.R

object StatusLayoutHelper {

    /** The app's status layouts around [view]; [context] is the screen that shows them. */
    fun getDefaultStatusManager(view: View?, context: Context, listener: OnStatusChildClickListener?): StatusLayoutManager =
        StatusLayoutManager.Builder(view ?: View(context))
            .setEmptyLayout(R.layout.layout_status_empty)
            .setErrorLayout(R.layout.layout_status_error)
            .setOnStatusChildClickListener(listener)
            .build()
}
