/*
 * Mirrors the punishment-people edit box into the current CheckItem as editPunishPeople, and
 * raises the activity's editPunishPeople flag while the text differs from the stored punishPeople
 * value.
 */
package com.vallavan.rdskj.ui.monitor.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.ui.monitor.AddTaskActivity
import com.vallavan.rdskj.ui.monitor.entity.CheckItem
import java.util.concurrent.atomic.AtomicReference

class PunishPeopleWatcher(
    private val item3: AtomicReference<CheckItem?>,
    private val adapter: QuickExpandableAdapter,
    private val helper: BaseViewHolder
) : TextWatcher {
    /**
     * Runs after onTextChanged and writes the same text again, storing an empty string when the
     * box is cleared.
     */
    override fun afterTextChanged(s: Editable?) {
        if (TextUtils.isEmpty(s.toString())) {
            item3.get()!!.editPunishPeople = ""
        } else {
            item3.get()!!.editPunishPeople = s.toString()
        }
    }

    /**
     * The adapter's context must be an AddTaskActivity and item3 must hold an item, or the cast or
     * the !! throws; peopleEmpty is true only for zero-length text, not for null.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        item3.get()!!.peopleEmpty = s?.length == 0
        item3.get()!!.editPunishPeople = s.toString()
        if (item3.get()!!.punishPeople != s.toString()) {
            (adapter.mContext as AddTaskActivity).lastItem3Pos = helper.adapterPosition
            (adapter.mContext as AddTaskActivity).editPunishPeople = true
        } else {
            (adapter.mContext as AddTaskActivity).editPunishPeople = false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
