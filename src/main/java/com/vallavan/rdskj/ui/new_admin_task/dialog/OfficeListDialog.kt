/*
 * Shows a bottom sheet of offices and hands the tapped one to the caller. start inflates
 * dialog_officename_list, puts an OfficeListAdapter in its RecyclerView and sets the click
 * handler, then loads the list and shows the sheet. Each call builds its own dialog and adapter,
 * so calls share no state.
 */
package com.vallavan.rdskj.ui.new_admin_task.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_admin_task.adapter.OfficeListAdapter
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeData

object OfficeListDialog {


    fun start(context: Context, list: ArrayList<OfficeData>, onConfirmClickListener: OnCheckOfficeListener) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_officename_list, null)
        val mBottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        mBottomSheetDialog.setContentView(view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val mAdapter = OfficeListAdapter()
        recyclerView.adapter = mAdapter
        // Each tap passes the item at that position to onCheck first, then closes the sheet only
        // if it is still showing.
        mAdapter.setOnItemClickListener { adapter, view, position ->

            onConfirmClickListener.onCheck(mAdapter.data[position])
            if (mBottomSheetDialog.isShowing) {
                mBottomSheetDialog.dismiss()
            }
        }
        mAdapter.setNewData(list)
        mBottomSheetDialog.show()

    }
}
