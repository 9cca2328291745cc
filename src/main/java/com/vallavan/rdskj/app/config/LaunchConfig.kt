package com.vallavan.rdskj.app.config

import android.content.Context
import android.content.Intent
import com.vallavan.rdskj.ui.administrator.AdministratorsOrderActivity
import com.vallavan.rdskj.ui.administrator.ShopSelectActivity
import com.vallavan.rdskj.ui.monitor.AddTaskActivity
import com.vallavan.rdskj.ui.monitor.AddTaskNextActivity
import com.vallavan.rdskj.ui.monitor.PhotoViewActivity
import com.vallavan.rdskj.ui.monitor.SearchOrderActivity
import com.vallavan.rdskj.ui.storefront.StoreFrontConfirmActivity

/** Opens the app's screens with the extras each of them reads. */
object LaunchConfig {

    /** The inspection-order form; [isEdit] for an order saved before (its items are read back). */
    fun startAddTaskActivity(context: Context, orderId: String, stationId: String, stationName: String, participant: String, isEdit: Boolean) {
        context.startActivity(Intent(context, AddTaskActivity::class.java)
            .putExtra("orderId", orderId)
            .putExtra("stationId", stationId)
            .putExtra("stationName", stationName)
            .putExtra("participant", participant)
            .putExtra("isEdit", isEdit))
    }

    fun startAddTaskNextActivity(context: Context, orderId: String) {
        context.startActivity(Intent(context, AddTaskNextActivity::class.java).putExtra("orderId", orderId))
    }

    fun startPhotoViewActivity(context: Context, url: String) {
        context.startActivity(Intent(context, PhotoViewActivity::class.java).putExtra("url", url))
    }

    fun startSearchOrderActivity(context: Context) {
        context.startActivity(Intent(context, SearchOrderActivity::class.java))
    }

    /** The shop's view of one order: confirm it or refuse it with a reason. */
    fun startStoreFrontConfirmActivity(context: Context, orderId: String) {
        context.startActivity(Intent(context, StoreFrontConfirmActivity::class.java).putExtra("orderId", orderId))
    }

    /** A manager's list of one station's orders; [orderBy] as the ranking it came from. */
    fun startAdministratorsOrderActivity(context: Context, stationId: String, officeId: String, orderBy: String) {
        context.startActivity(Intent(context, AdministratorsOrderActivity::class.java)
            .putExtra("stationId", stationId)
            .putExtra("officeId", officeId)
            .putExtra("orderBy", orderBy))
    }

    /** A manager's view of one order: the shop's order screen, read-only for managers. */
    fun startAdministratorsConfirmActivity(context: Context, orderId: String) {
        startStoreFrontConfirmActivity(context, orderId)
    }

    /** The office picker; [type] 1 walks the tree from the office above and keeps the pick as the area. */
    fun startShopSelectActivity(context: Context, type: Int = 0) {
        context.startActivity(Intent(context, ShopSelectActivity::class.java).putExtra("type", type))
    }
}
