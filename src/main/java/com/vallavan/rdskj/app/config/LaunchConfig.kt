/*
 * Keeps every screen launch in one place: each method builds an explicit Intent, puts its
 * arguments as extras under the key names the target screen reads, and starts it, two of them for
 * a result. A key renamed here must be renamed in the reading screen too. The Context overloads
 * add no FLAG_ACTIVITY_NEW_TASK, so callers pass an activity context rather than the application.
 */
package com.vallavan.rdskj.app.config

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.vallavan.rdskj.ui.check.act.CheckScanListActivity
import com.vallavan.rdskj.ui.check.act.CommodityListActivity
import com.vallavan.rdskj.ui.check.act.CreateCheckTaskCActivity
import com.vallavan.rdskj.ui.check.act.WaitCheckTaskActivity
import android.content.Context
import com.vallavan.rdskj.ui.missionPlatform.MissionDetailedActivity
import com.vallavan.rdskj.ui.missionPlatform.SolveActivity
import com.vallavan.rdskj.ui.missionPlatform.department.DepartmentExamineActivity
import com.vallavan.rdskj.ui.missionPlatform.department.DepartmentMissionActivity
import com.vallavan.rdskj.ui.missionPlatform.department.DepartmentMissionDetailedActivity
import com.vallavan.rdskj.ui.administrator.AdministratorsOrderActivity
import com.vallavan.rdskj.ui.administrator.ShopSelectActivity
import com.vallavan.rdskj.ui.monitor.AddTaskActivity
import com.vallavan.rdskj.ui.monitor.AddTaskNextActivity
import com.vallavan.rdskj.ui.monitor.PhotoViewActivity
import com.vallavan.rdskj.ui.monitor.SearchOrderActivity
import com.vallavan.rdskj.ui.storefront.StoreFrontConfirmActivity
import com.vallavan.rdskj.ui.MainActivity
import com.vallavan.rdskj.ui.new_shop_task.act.PlayVideoActivity

/** Opens the app's screens with the extras each of them reads. */
object LaunchConfig {

    /**
     * Plain start with no extras and no flags.
     */
    fun startMainActivity(context: Context) {
        context.startActivity(Intent(context, MainActivity::class.java))
    }

    /** 创建盘点（全部盘点） */
    fun startCreateCheckTaskCActivityForResult(activity: Activity, requestCode: Int, isFromAllCheck: Boolean) {
        // The result comes back to this activity's onActivityResult with requestCode; unlike the
        // fragment overload, no inventoryCycleTaskId or seq extra is sent.
        activity.startActivityForResult(
            Intent(activity, CreateCheckTaskCActivity::class.java).putExtra("isFromAllCheck", isFromAllCheck),
            requestCode
        )
    }

    /** 创建盘点（待盘点任务的某一轮） */
    fun startCreateCheckTaskCActivityForResult(
        fragment: Fragment, requestCode: Int, isFromAllCheck: Boolean, inventoryCycleTaskId: Int, seq: Int
    ) {
        // Started through the fragment, so the result returns to the fragment's onActivityResult;
        // requireContext throws if the fragment is not attached.
        fragment.startActivityForResult(
            Intent(fragment.requireContext(), CreateCheckTaskCActivity::class.java)
                .putExtra("isFromAllCheck", isFromAllCheck)
                .putExtra("inventoryCycleTaskId", inventoryCycleTaskId)
                .putExtra("seq", seq),
            requestCode
        )
    }

    /** 已盘点商品 */
    fun startCheckScanListActivity(
        activity: Activity, batchId: String, checkState: String, isFromAllCheck: Boolean,
        inventoryCycleTaskId: Int, seq: Int
    ) {
        // Carries the same isFromAllCheck, inventoryCycleTaskId and seq trio as the create screen,
        // plus the batchId and checkState strings.
        activity.startActivity(
            Intent(activity, CheckScanListActivity::class.java)
                .putExtra("batchId", batchId)
                .putExtra("checkState", checkState)
                .putExtra("isFromAllCheck", isFromAllCheck)
                .putExtra("inventoryCycleTaskId", inventoryCycleTaskId)
                .putExtra("seq", seq)
        )
    }

    /** 待盘点商品 */
    fun startWaitCheckTaskAct(activity: Activity, inventoryCycleTaskId: Int, seq: Int, batchId: String) {
        // Unlike the other check screens here, this one gets no isFromAllCheck flag.
        activity.startActivity(
            Intent(activity, WaitCheckTaskActivity::class.java)
                .putExtra("inventoryCycleTaskId", inventoryCycleTaskId)
                .putExtra("seq", seq)
                .putExtra("batchId", batchId)
        )
    }

    /** 扫描结果：条码对应的商品 */
    fun startCommodityListActivity(
        activity: Activity, barCode: String, batchId: String, isFromAllCheck: Boolean,
        inventoryCycleTaskId: Int, seq: Int
    ) {
        // barCode plus the same batch and task extras as the scanned list, with commodityName
        // always sent blank from this entry.
        activity.startActivity(
            Intent(activity, CommodityListActivity::class.java)
                .putExtra("barCode", barCode)
                .putExtra("commodityName", "")
                .putExtra("batchId", batchId)
                .putExtra("isFromAllCheck", isFromAllCheck)
                .putExtra("inventoryCycleTaskId", inventoryCycleTaskId)
                .putExtra("seq", seq)
        )
    }


    fun startMissionDetailedActivity(context: Context, id: String, state: String) {
        // Both id and state go as strings.
        context.startActivity(Intent(context, MissionDetailedActivity::class.java).putExtra("id", id).putExtra("state", state))
    }

    fun startSolveActivity(context: Context, id: String) {
        context.startActivity(Intent(context, SolveActivity::class.java).putExtra("id", id))
    }

    fun startDepartmentMissionActivity(context: Context, taskId: String, state: String) {
        // The key here is taskId, while the detail screen below is keyed id.
        context.startActivity(Intent(context, DepartmentMissionActivity::class.java).putExtra("taskId", taskId).putExtra("state", state))
    }

    fun startDepartmentMissionDetailedActivity(context: Context, id: String) {
        context.startActivity(Intent(context, DepartmentMissionDetailedActivity::class.java).putExtra("id", id))
    }

    fun startDepartmentExamineActivity(context: Context, taskFlowId: String, state: String) {
        // Identified by taskFlowId rather than a task id.
        context.startActivity(Intent(context, DepartmentExamineActivity::class.java).putExtra("taskFlowId", taskFlowId).putExtra("state", state))
    }


    /** The inspection-order form; [isEdit] for an order saved before (its items are read back). */
    fun startAddTaskActivity(context: Context, orderId: String, stationId: String, stationName: String, participant: String, isEdit: Boolean) {
        // Every argument goes under its own parameter name; isEdit is the only boolean extra, the
        // rest are strings.
        context.startActivity(Intent(context, AddTaskActivity::class.java)
            .putExtra("orderId", orderId)
            .putExtra("stationId", stationId)
            .putExtra("stationName", stationName)
            .putExtra("participant", participant)
            .putExtra("isEdit", isEdit))
    }

    fun startAddTaskNextActivity(context: Context, orderId: String) {
        // Gets only the orderId.
        context.startActivity(Intent(context, AddTaskNextActivity::class.java).putExtra("orderId", orderId))
    }

    fun startPhotoViewActivity(context: Context, url: String) {
        // The image address travels under the key url.
        context.startActivity(Intent(context, PhotoViewActivity::class.java).putExtra("url", url))
    }

    fun startSearchOrderActivity(context: Context) {
        // Starts with no extras.
        context.startActivity(Intent(context, SearchOrderActivity::class.java))
    }

    /** The shop's view of one order: confirm it or refuse it with a reason. */
    fun startStoreFrontConfirmActivity(context: Context, orderId: String) {
        // A single orderId extra; the managers' entry below reuses this very launch.
        context.startActivity(Intent(context, StoreFrontConfirmActivity::class.java).putExtra("orderId", orderId))
    }

    /** A manager's list of one station's orders; [orderBy] as the ranking it came from. */
    fun startAdministratorsOrderActivity(context: Context, stationId: String, officeId: String, orderBy: String) {
        // All three identifiers are strings, orderBy included.
        context.startActivity(Intent(context, AdministratorsOrderActivity::class.java)
            .putExtra("stationId", stationId)
            .putExtra("officeId", officeId)
            .putExtra("orderBy", orderBy))
    }

    /** A manager's view of one order: the shop's order screen, read-only for managers. */
    fun startAdministratorsConfirmActivity(context: Context, orderId: String) {
        // Same intent as the shop's own entry: no extra tells the screen that a manager opened it.
        startStoreFrontConfirmActivity(context, orderId)
    }

    /** The office picker. */
    fun startShopSelectActivity(context: Context) {
        // No extras are passed.
        context.startActivity(Intent(context, ShopSelectActivity::class.java))
    }

    fun startPlayVideoAct(activity: Activity, url: String) {
        // The address travels under the key video_path, not url.
        activity.startActivity(Intent(activity, PlayVideoActivity::class.java).putExtra("video_path", url))
    }
}
