/*
 * Sends admin task, message, office-list and file-download requests and hands the results to the
 * UI. Each method passes its request bean or URL to the shared HomeNetwork instance inside
 * launchGo and stores the response in its own SingleLiveEvent. Every method returns that event
 * object at once, before the request block has produced a result, so callers must observe the
 * returned event rather than read its value. Each endpoint has one private event field, so
 * repeated calls to the same method return the same event instance, and each new response is
 * assigned to it.
 */
package com.vallavan.rdskj.ui.new_admin_task.viewmodel

import android.annotation.SuppressLint
import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminByStateBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminNotifactionDetailBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminTaskDetailBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminWaitTaskBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminWaitTaskEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentBean
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentNotifactionBean
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeListEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeNameListBean
import com.vallavan.rdskj.ui.new_admin_task.entity.TaskDetailEntity
import com.vallavan.rdskj.ui.new_shop_task.entity.UpdateNotifactionStatusBean
import okhttp3.ResponseBody
import retrofit2.Response

class AdminTaskViewModel : BaseViewModel() {
    /**
     * Obtained once per view model through HomeNetwork.getInstance(), and every request method
     * below calls through this field.
     */
    var network: HomeNetwork = HomeNetwork.getInstance();

    /**
     * 任务详情返回DATA
     */
    private val admintaskDetailData = SingleLiveEvent<TaskDetailEntity>()
    /**
     * Passes isShowDialog = true, as the file download does, while every other request passes
     * false. The returned event receives the TaskDetailEntity only when the block run by launchGo
     * assigns it.
     */
    fun getAdminTaskDetail(dataBean: AdminTaskDetailBean): SingleLiveEvent<TaskDetailEntity> {
        launchGo(
            {
                admintaskDetailData.value = network.getAdminTaskDetail(dataBean);
            },
            isShowDialog = true
        )
        return admintaskDetailData;
    }
    /**
     * 修改消息状态返回DATA
     */
    private val updataNotifactionStatusData = SingleLiveEvent<Any>()

    /**
     * The event is typed Any, so observers receive whatever updataNotifactionStatus returns
     * without a typed entity.
     */
    fun updataNotifactionStatus(bean: UpdateNotifactionStatusBean): SingleLiveEvent<Any> {
        launchGo(
            {
                updataNotifactionStatusData.value = network.updataNotifactionStatus(bean);
            },
            isShowDialog = false
        )
        return updataNotifactionStatusData;
    }
    /***
     * 下载文件返回DATA
     */
    @SuppressLint("CheckResult")
    private val downLoadFile = SingleLiveEvent<Response<ResponseBody>>()

    /**
     * The url is handed on unchanged, and the observer receives the whole Response together with
     * its ResponseBody.
     */
    @SuppressLint("CheckResult")
    fun downloadFileWithDynamicUrlAsync(url: String): SingleLiveEvent<Response<ResponseBody>> {
        launchGo(
            {
                downLoadFile.value = network.downloadFileWithDynamicUrlAsync(url);
            }, isShowDialog = true
        )
        return downLoadFile;
    }
    /***
     * 获取服务厅名称返回DATA
     */
    private val officeListData = SingleLiveEvent<OfficeListEntity>()

    /**
     * The argument is named type but is an OfficeNameListBean, which is passed on whole.
     */
    fun getOfficeNameList(type: OfficeNameListBean): SingleLiveEvent<OfficeListEntity> {
        launchGo(
            {
                officeListData.value = network.getOfficeNameList(type);
            }, isShowDialog = false
        )
        return officeListData;
    }

    /***
     * 获取首页任务返回DATA
     */
    private val NewDepartmentMainData = SingleLiveEvent<NewDepartmentEntity>()

    fun getDeapatMentMainTaskData(bean: NewDepartmentBean): SingleLiveEvent<NewDepartmentEntity> {
        launchGo(
            {
                NewDepartmentMainData.value = network.getDeapatMentMainTaskData(bean);
            }, isShowDialog = false
        )
        return NewDepartmentMainData;
    }

    /***
     * 获取首页消息返回DATA
     */
    private val notifactionData = SingleLiveEvent<NewDepartmentEntity>()

    /**
     * Main tasks and main messages both arrive as NewDepartmentEntity but through separate events,
     * so a message response never reaches observers of the task event, and a task response never
     * reaches observers of the message event.
     */
    fun getDeapatMentMainNotifactionData(bean: NewDepartmentNotifactionBean): SingleLiveEvent<NewDepartmentEntity> {
        launchGo(
            {
                notifactionData.value = network.getDeapatMentMainNotifactionData(bean);
            }, isShowDialog = false
        )
        return notifactionData;
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    /***
     * 管家待办列表返回DATA
     */
    private val adminWaitTaskListData = SingleLiveEvent<AdminWaitTaskEntity>()

    /**
     * The unfiltered waiting list has its own event, apart from the state-filtered list, so the
     * two can be observed side by side without one replacing the other.
     */
    fun getAdminWaitTaskList(bean: AdminWaitTaskBean): SingleLiveEvent<AdminWaitTaskEntity> {
        launchGo(
            {
                adminWaitTaskListData.value = network.getAdminWaitTaskList(bean);
            }, isShowDialog = false
        )
        return adminWaitTaskListData;


    }




    /***
     * 筛选后管家待办列表返回DATA
     */
    private val adminWaitListByState = SingleLiveEvent<Any>()

    /***
     * 管家待办列表返回DATA（根据state）
     */
    private val adminWaitTaskListByStateData = SingleLiveEvent<AdminWaitTaskEntity>()

    fun getAdminWaitTaskListByState(bean: AdminByStateBean): SingleLiveEvent<AdminWaitTaskEntity> {
        launchGo(
            {
                adminWaitTaskListByStateData.value = network.getAdminWaitTaskListByState(bean);
            }, isShowDialog = false
        )

        return adminWaitTaskListByStateData;

    }



    /***
     * 消息详情返回DATA
     */
    private val adminNotifactionDetailData = SingleLiveEvent<AdminWaitTaskEntity>()

    /**
     * The message detail is typed as AdminWaitTaskEntity, the same entity the waiting-task lists
     * use, but it is delivered through a separate event.
     */
    fun getAdminNotifactionDetail(bean: AdminNotifactionDetailBean): SingleLiveEvent<AdminWaitTaskEntity> {
        launchGo(
            {
                adminNotifactionDetailData.value = network.getAdminNotifactionDetail(bean);
            }, isShowDialog = false
        )

        return adminNotifactionDetailData;
    }
}
