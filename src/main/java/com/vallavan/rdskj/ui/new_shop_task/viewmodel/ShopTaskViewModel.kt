/*
 * Exposes server requests for the shop and admin task screens as observable events. Each public
 * method starts one request through launchGo and returns the SingleLiveEvent that the request's
 * result is written into. Every method has its own private event field, so a screen observes one
 * stable object per kind of request and receives each later result on it. The only other state
 * shared between methods is the network field, which each request block reads when it runs. Some
 * pairs of methods call the same endpoint but keep separate events, so two parts of a screen can
 * watch the same kind of data without receiving each other's results.
 */
package com.vallavan.rdskj.ui.new_shop_task.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.main.entity.MainDataBean
import com.vallavan.rdskj.ui.main.entity.MainDataEntity
import com.vallavan.rdskj.ui.monitor.entity.UploadPictureEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminByStateBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminNotifactionDetailBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminTaskDetailBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminWaitTaskBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminWaitTaskEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.CheckTaskDeatilEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentBean
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentNotifactionBean
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeListEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeNameListBean
import com.vallavan.rdskj.ui.new_admin_task.entity.TaskDetailEntity
import com.vallavan.rdskj.ui.new_shop_task.entity.CheckTaskDetailBean
import com.vallavan.rdskj.ui.new_shop_task.entity.CommitTaskBean
import com.vallavan.rdskj.ui.new_shop_task.entity.IsShopCloseCanCommitBean
import com.vallavan.rdskj.ui.new_shop_task.entity.IsShopCloseCanCommitEntity
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseCommitBean
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseShowBean
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseShowEntity
import com.vallavan.rdskj.ui.new_shop_task.entity.NotifactionBean
import com.vallavan.rdskj.ui.new_shop_task.entity.NotifactionEntity
import com.vallavan.rdskj.ui.new_shop_task.entity.TaskDetailBean
import com.vallavan.rdskj.ui.new_shop_task.entity.UpdateNotifactionStatusBean
import com.vallavan.rdskj.ui.new_shop_task.entity.WaitTaskEntity

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response

/**
 * The event's value is assigned only inside the block handed to launchGo, so callers should
 * observe the returned event rather than read its value straight away. Calling a method again
 * reuses the same event object instead of creating a new one.
 */
class ShopTaskViewModel : BaseViewModel() {
    /**
     * Each request block reads this field when it runs rather than capturing it at call time, so
     * replacing the instance affects every block that runs afterwards.
     */
    var network: HomeNetwork = HomeNetwork.getInstance()

    /**
     * 巡检记录
     */
    private var dateListData = SingleLiveEvent<MainDataEntity>()
    /**
     * Passes showLoading = true, while getCountList sends the same getMainDataList request with
     * false. Keeping two events lets a caller fetch statistics quietly without triggering the
     * observer that waits for the record list.
     */
    fun getDateList(dataBean: MainDataBean): SingleLiveEvent<MainDataEntity> {
        launchGo(block = {
            dateListData.value = network.getMainDataList(dataBean)
        }, showLoading = true)

        return dateListData
    }
    /**
     * 主界面统计
     */
    private var countList = SingleLiveEvent<MainDataEntity>()
    fun getCountList(dataBean: MainDataBean): SingleLiveEvent<MainDataEntity> {
        launchGo(block = {
            countList.value = network.getMainDataList(dataBean)
        }, showLoading = false)

        return countList
    }

    /**
     * 维护工单列表
     */
    private var waitTaskDataList = SingleLiveEvent<WaitTaskEntity>()
    /**
     * Takes a NotifactionBean like getnotifactionList but calls getWaitTaskList and writes to
     * waitTaskDataList, so the two lists never share an observer.
     */
    fun getWaitTaskList(dataBean: NotifactionBean): SingleLiveEvent<WaitTaskEntity> {
        launchGo(block = {
            waitTaskDataList.value = network.getWaitTaskList(dataBean)
        }, showLoading = true)

        return waitTaskDataList
    }
    /**
     * 通知列表
     */
    private var notiDatalist = SingleLiveEvent<NotifactionEntity>()
    fun getnotifactionList(dataBean: NotifactionBean): SingleLiveEvent<NotifactionEntity> {
        launchGo(block = {
            notiDatalist.value = network.getnotifactionList(dataBean)
        }, showLoading = true)

        return notiDatalist
    }

    /**
     * 工单详情
     */
    private var taskDetailData = SingleLiveEvent<TaskDetailEntity>()
    /**
     * This method and getAdminTaskDetail both produce a TaskDetailEntity, but from different
     * requests and into different events, so a screen observing one does not see the other's
     * results.
     */
    fun getTaskDetail(dataBean: TaskDetailBean): SingleLiveEvent<TaskDetailEntity> {
        launchGo(block = {
            taskDetailData.value = network.getTaskDetail(dataBean)
        }, showLoading = true)

        return taskDetailData
    }
    /**
     * 工单详情
     */
    private var admintaskDetailData = SingleLiveEvent<TaskDetailEntity>()
    fun getAdminTaskDetail(dataBean: AdminTaskDetailBean): SingleLiveEvent<TaskDetailEntity> {
        launchGo(block = {
            admintaskDetailData.value = network.getAdminTaskDetail(dataBean)
        }, showLoading = true)

        return admintaskDetailData
    }

    /**
     * 更新通知状态
     */
    private var updataNotifactionStatusData = SingleLiveEvent<BaseResult<Any>>()
    /**
     * Sends the same network call as updataSignedNotifactionStatus but shows no loading state and
     * writes to its own event.
     */
    fun updataNotifactionStatus(bean: UpdateNotifactionStatusBean): SingleLiveEvent<BaseResult<Any>> {
        launchGo(block = {
            updataNotifactionStatusData.value = network.updataNotifactionStatus(bean)
        }, showLoading = false )

        return updataNotifactionStatusData
    }

    /**
     * Separate from updataNotifactionStatusData even though the same network call fills both.
     */
    private var updataSignedNotifactionStatusData = SingleLiveEvent<BaseResult<Any>>()
    /**
     * Sets showLoading to true, unlike updataNotifactionStatus. Which event fires tells the caller
     * whether the silent update or the signed update finished.
     */
    fun updataSignedNotifactionStatus(bean: UpdateNotifactionStatusBean): SingleLiveEvent<BaseResult<Any>> {
        launchGo(block = {
            updataSignedNotifactionStatusData.value = network.updataNotifactionStatus(bean)
        }, showLoading = true )

        return updataSignedNotifactionStatusData
    }

    /**
     * 上传图片1
     */
    private var uploadPicture = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    /**
     * All seven upload methods, uploadPicture through uploadPicture6 plus uploadSignature, send
     * the part to newUploadPicture without a loading state; only the event differs. Giving each
     * image slot its own event lets a screen tell which slot a returned UploadPictureEntity
     * belongs to, so a result on uploadPicture3 belongs to the third picture. Two uploads started
     * on the same slot both report to that slot's single event.
     */
    fun uploadPicture(part: MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(block = {
            uploadPicture.value = network.newUploadPicture(part)
        }, showLoading = false)

        return uploadPicture
    }
    /**
     * 上传签字
     */
    private var uploadSignatureData = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    /**
     * Makes the same request as the picture uploads; a separate event keeps the signature's result
     * away from the picture observers.
     */
    fun uploadSignature(part: MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(block = {
            uploadSignatureData.value = network.newUploadPicture(part)
        }, showLoading = false)

        return uploadSignatureData
    }

    /**
     * 上传图片2
     */
    private var uploadPicture2 = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    fun uploadPicture2(part: MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(block = {
            uploadPicture2.value = network.newUploadPicture(part)
        }, showLoading = false)

        return uploadPicture2
    }

    /**
     * 上传图片3
     */
    private var uploadPicture3 = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    fun uploadPicture3(part: MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(block = {
            uploadPicture3.value = network.newUploadPicture(part)
        }, showLoading = false)

        return uploadPicture3
    }

    /**
     * 上传图片4
     */
    private var uploadPicture4 = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    fun uploadPicture4(part: MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(block = {
            uploadPicture4.value = network.newUploadPicture(part)
        }, showLoading = false)

        return uploadPicture4
    }

    /**
     * 上传图片5
     */
    private var uploadPicture5 = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    fun uploadPicture5(part: MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(block = {
            uploadPicture5.value = network.newUploadPicture(part)
        }, showLoading = false)

        return uploadPicture5
    }

    /**
     * 上传图片6
     */
    private var uploadPicture6 = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    fun uploadPicture6(part: MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(block = {
            uploadPicture6.value = network.newUploadPicture(part)
        }, showLoading = false)

        return uploadPicture6
    }

    /**
     * 维修提交
     */
    private var CommitResult = SingleLiveEvent<BaseResult<String>>()
    /**
     * The event carries the whole BaseResult wrapper instead of an unwrapped value. The list and
     * detail methods above differ: their network calls return entities directly.
     */
    fun waitTaskCommit(bean: CommitTaskBean): SingleLiveEvent<BaseResult<String>> {
        launchGo(block = {
            CommitResult.value = network.waitTaskCommit(bean)
        }, showLoading = true)

        return CommitResult
    }

    /**
     * 检查详情
     */
    private var checkTaskDetail = SingleLiveEvent<CheckTaskDeatilEntity>()
    fun checkTaskDetail(bean: CheckTaskDetailBean): SingleLiveEvent<CheckTaskDeatilEntity> {
        launchGo(block = {
            checkTaskDetail.value = network.checkTaskDetail(bean)
        }, showLoading = true)

        return checkTaskDetail
    }

    /**
     * 夜间关店提交数据
     */
    private var nightcloseCommitData = SingleLiveEvent<BaseResult<String>>()
    /**
     * Submits the NightCloseCommitBean and, like waitTaskCommit, delivers the BaseResult<String>
     * wrapper with showLoading set to true.
     */
    fun getNightCloseCommitData(bean: NightCloseCommitBean): SingleLiveEvent<BaseResult<String>> {
        launchGo(block = {
            nightcloseCommitData.value = network.getNightCloseCommitData(bean)
        }, showLoading = true)

        return nightcloseCommitData
    }
    /**
     * 夜间关店显示数据
     */
    private var nightcloseShowData = SingleLiveEvent<NightCloseShowEntity>()
    /**
     * Fetches the data to display through a NightCloseShowBean. It has its own event, kept apart
     * from the commit result above.
     */
    fun getNightCloseShowData(bean: NightCloseShowBean): SingleLiveEvent<NightCloseShowEntity> {
        launchGo(block = {
            nightcloseShowData.value = network.getNightCloseShowData(bean)
        }, showLoading = true)

        return nightcloseShowData
    }

    /**
     * 下载文件
     */
    private var downLoadFile = SingleLiveEvent<Response<ResponseBody>>()
    /**
     * The event carries Retrofit's raw Response<ResponseBody>, so the observer must check the HTTP
     * status and read or close the body itself; nothing in this method inspects the response.
     */
    fun downloadFileWithDynamicUrlAsync(url: String): SingleLiveEvent<Response<ResponseBody>> {
        launchGo(block = {
            downLoadFile.value = network.downloadFileWithDynamicUrlAsync(url)
        }, showLoading = true)

        return downLoadFile
    }

    /**
     * 部门列表
     */
    private var officeListData = SingleLiveEvent<OfficeListEntity>()
    /**
     * The parameter named type is an OfficeNameListBean that is passed unchanged to
     * getOfficeNameList. No loading state is shown.
     */
    fun getOfficeNameList(type: OfficeNameListBean): SingleLiveEvent<OfficeListEntity> {
        launchGo(block = {
            officeListData.value = network.getOfficeNameList(type)
        }, showLoading = false)

        return officeListData
    }

    /**
     * 运营工单与工单数量统计
     */
    private var NewDepartmentMainData = SingleLiveEvent<NewDepartmentEntity>()
    /**
     * The two department statistics methods take different beans and make different requests, but
     * both return a NewDepartmentEntity into separate events, so task counts and notification
     * counts reach different observers.
     */
    fun getDeapatMentMainTaskData(bean: NewDepartmentBean): SingleLiveEvent<NewDepartmentEntity> {
        launchGo(block = {
            NewDepartmentMainData.value = network.getDeapatMentMainTaskData(bean)
        }, showLoading = false)

        return NewDepartmentMainData
    }

    /**
     * 运营工单与通知数量统计
     */
    private var notifactionData = SingleLiveEvent<NewDepartmentEntity>()
    fun getDeapatMentMainNotifactionData(bean: NewDepartmentNotifactionBean): SingleLiveEvent<NewDepartmentEntity> {
        launchGo(block = {
            notifactionData.value = network.getDeapatMentMainNotifactionData(bean)
        }, showLoading = false)

        return notifactionData
    }

    /**
     * 所有任务代办列表
     */
    private var adminWaitTaskListData = SingleLiveEvent<AdminWaitTaskEntity>()
    /**
     * getAdminWaitTaskList, getAdminWaitTaskListByState and getAdminNotifactionDetail all return
     * an AdminWaitTaskEntity without a loading state. Each has its own event, so one result never
     * reaches another's observer.
     */
    fun getAdminWaitTaskList(bean: AdminWaitTaskBean): SingleLiveEvent<AdminWaitTaskEntity> {
        launchGo(block = {
            adminWaitTaskListData.value = network.getAdminWaitTaskList(bean)
        }, showLoading = false)

        return adminWaitTaskListData
    }
    /**
     * 退回审批
     */
    private var adminWaitListByState = SingleLiveEvent<Any>()
    /**
     * 我的任务待办列表
     */
    private var adminWaitTaskListByStateData = SingleLiveEvent<AdminWaitTaskEntity>()
    /**
     * Filters by the AdminByStateBean and writes to adminWaitTaskListByStateData, not to the full
     * list's event.
     */
    fun getAdminWaitTaskListByState(bean: AdminByStateBean): SingleLiveEvent<AdminWaitTaskEntity> {
        launchGo(block = {
            adminWaitTaskListByStateData.value = network.getAdminWaitTaskListByState(bean)
        }, showLoading = false)

        return adminWaitTaskListByStateData
    }
    /**
     * 审批详情列表
     */
    private var adminNotifactionDetailData = SingleLiveEvent<AdminWaitTaskEntity>()
    fun getAdminNotifactionDetail(bean: AdminNotifactionDetailBean): SingleLiveEvent<AdminWaitTaskEntity> {
        launchGo(block = {
            adminNotifactionDetailData.value = network.getAdminNotifactionDetail(bean)
        }, showLoading = false)

        return adminNotifactionDetailData
    }

    /**
     * 闭店是否提交
     */
    private var isCloseShopCanCommitData = SingleLiveEvent<IsShopCloseCanCommitEntity>()
    /**
     * The answer arrives as an IsShopCloseCanCommitEntity on this event. Nothing here holds back
     * getNightCloseCommitData until the answer arrives, so the caller decides the order of the
     * check and the commit.
     */
    fun isCloseShopCanCommit(bean: IsShopCloseCanCommitBean): SingleLiveEvent<IsShopCloseCanCommitEntity> {
        launchGo(block = {
            isCloseShopCanCommitData.value = network.isCloseShopCanCommit(bean)
        }, showLoading = false)

        return isCloseShopCanCommitData
    }


}
