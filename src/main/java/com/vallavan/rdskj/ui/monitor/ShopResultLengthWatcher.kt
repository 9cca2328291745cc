/*
 * On every text change, updates tvNumber in AddTaskNextActivity to show the current length against
 * a fixed 500, e.g. "8/500"; the before and after hooks do nothing.
 */
package com.vallavan.rdskj.ui.monitor

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import com.vallavan.rdskj.R

class ShopResultLengthWatcher(private val activity: AddTaskNextActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The view is fetched on each keystroke, not cached.
        activity.findViewById<TextView>(R.id.tvNumber).text = "${s?.length}/${500}"
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
