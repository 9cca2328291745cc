/*
 * Binds one office group per row: the office name, a collapsible nested list of its users, and an
 * arrow showing whether the group is expanded. Each bind builds a child list adapter and feeds it
 * the group's userInfo. It also wires the child row clicks to open the task detail screen through
 * the hosting fragment, so fragment must be assigned before any child row is clicked.
 */
package com.vallavan.rdskj.ui.new_admin_task.adapter

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_admin_task.act.AdminTaskDetailActivity
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminWaitTaskData

class AdminNotifactionAdapter : BaseQuickAdapter<AdminWaitTaskData, BaseViewHolder>(R.layout.item_admin_new_task) {
     /**
      * Host used to start the detail screen; the click handler dereferences it with !!, so a click
      * while it is null throws.
      */
     var fragment: Fragment? = null
    override fun convert(helper: BaseViewHolder?, item: AdminWaitTaskData?) {
        helper?.setText(R.id.tv_name, item?.officeName)
        var recyclerview = helper?.getView<RecyclerView>(com.lbyang.android.R.id.recyclerview)
        recyclerview?.layoutManager = LinearLayoutManager(mContext)
        val sonAdapter by lazy {
            AdminNotifactionSonAdapter()
        }
        recyclerview?.adapter = sonAdapter
        sonAdapter.setOnItemClickListener { adapter, view, position ->
            fragment!!.startActivity(Intent(fragment!!.context,AdminTaskDetailActivity::class.java)
                .putExtra("taskMasterId",sonAdapter.data[position].taskMasterId)
                .putExtra("taskType",sonAdapter.data[position].taskType)
                .putExtra("state", 0)
                .putExtra("userId",sonAdapter.data[position].userId)
                .putExtra("username",sonAdapter.data[position].userName))
        }
        sonAdapter.setNewData(item?.userInfo)
        // Visibility follows isExpand alone, and a null item counts as collapsed; the arrow points
        // up when open and down when closed.
        if (item?.isExpand == true) {
            recyclerview?.visibility = View.VISIBLE
            helper?.setImageResource(R.id.iv_arr, R.mipmap.icon_arr_up)
        } else {
            recyclerview?.visibility = View.GONE
            helper?.setImageResource(R.id.iv_arr, R.mipmap.icon_arr_down)
        }
    }
}
