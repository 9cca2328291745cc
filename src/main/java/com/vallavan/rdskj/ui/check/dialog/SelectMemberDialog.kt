/*
 * Shows a bottom sheet listing AllInSameOffice members. Tapping a row flips that entry's
 * isSelected flag. The confirm button passes the entries currently flagged to the listener and
 * then closes the sheet. Entries that arrive already flagged show as selected and count toward the
 * result unless they are tapped off.
 */
package com.vallavan.rdskj.ui.check.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.listener.OnConfirmClickListener
import com.vallavan.rdskj.ui.check.adapter.MemberAdapter
import com.vallavan.rdskj.ui.check.entity.AllInSameOffice

object SelectMemberDialog {

    fun start(
        context: Context,
        list: List<AllInSameOffice>,
        onConfirmClickListener: OnConfirmClickListener<List<AllInSameOffice>>,

        ) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_select_member, null)
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        dialog.setContentView(view)

        val tvConfirm = view.findViewById(R.id.tv_confirm) as TextView
        val recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = MemberAdapter()
        recyclerView.adapter = adapter
        // The toggle changes the isSelected field on the entry object itself. notifyItemChanged
        // redraws only that row. A second tap on the same row clears the flag again.
        adapter.setOnItemClickListener { adapter1, view12, position ->
            val allInSameOffice: AllInSameOffice = adapter.data[position]
            allInSameOffice.isSelected = !allInSameOffice.isSelected
            adapter.notifyItemChanged(position)
        }
        // The listener runs before the dismiss. If nothing is selected, it receives an empty list.
        tvConfirm.setOnClickListener {
            onConfirmClickListener.onConfirmClick(
                getMemberSelectedList(adapter.getData())
            )
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        // The data is set after the click handlers are wired and before show.
        adapter.setNewData(list)
        dialog.show()

    }

    /**
     * Keeps the adapter's order. For example, [A selected, B not, C selected] gives [A, C].
     */
    private fun getMemberSelectedList(memberList: List<AllInSameOffice>): List<AllInSameOffice> {
        val selectedMemberList: MutableList<AllInSameOffice> = ArrayList()
        for (office in memberList) {
            if (office.isSelected) {
                selectedMemberList.add(office)
            }
        }
        return selectedMemberList
    }
}
