/*
 * Exposes the app's main-screen, shop-task and admin-task requests to the UI as observable
 * holders, with one private SingleLiveEvent for each kind of request. Each public method passes
 * its request bean to the shared HomeNetwork inside launchGo, stores the answer in its own holder,
 * and returns that holder so the caller can observe it. The holders are created once per
 * view-model and reused, so calling a method again writes into the same object that the first call
 * returned. The methods do not depend on each other, and no call order is required. The only
 * shared state is the network reference and the holders.
 */
package com.vallavan.rdskj.ui.main.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.main.entity.MainCountBean
import com.vallavan.rdskj.ui.main.entity.MainCountEntity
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

class MainViewModel : BaseViewModel() {

    /**
     * Public and mutable, so another HomeNetwork can be swapped in. Each block reads this field
     * when the block runs, so a replacement affects only requests whose blocks run after the swap.
     */
    var  network : HomeNetwork = HomeNetwork.getInstance()
    private val dateListData = SingleLiveEvent<MainDataEntity>()
    private val countList = SingleLiveEvent<MainCountEntity>()
    private val waitTaskDataList = SingleLiveEvent<WaitTaskEntity>()
    private val notiDatalist = SingleLiveEvent<NotifactionEntity>()
    private val taskDetailData = SingleLiveEvent<TaskDetailEntity>()
    /**
     * Has the same entity type as taskDetailData but is a separate holder, so shop-task detail
     * results and admin-task detail results reach different observers and never overwrite each
     * other.
     */
    private val admintaskDetailData = SingleLiveEvent<TaskDetailEntity>()
    private val updataNotifactionStatusData = SingleLiveEvent<Any>()
    /**
     * The six picture holders and the signature holder are all filled by the same newUploadPicture
     * call. Keeping them apart lets each upload slot on a screen observe only its own result.
     */
    private val uploadPicture = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    private val uploadSignatureData = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    private val uploadPicture2 = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    private val uploadPicture3 = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    private val uploadPicture4 = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    private val uploadPicture5 = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    private val uploadPicture6 = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    /**
     * Keeps the BaseResult wrapper instead of unwrapping it, so observers of commit-style requests
     * receive the wrapper and must read it themselves to learn the outcome.
     */
    private val CommitResult = SingleLiveEvent<BaseResult<String>>()
    private val checkTaskDetail = SingleLiveEvent<CheckTaskDeatilEntity>()

    private val nightcloseCommitData = SingleLiveEvent<BaseResult<String>>()
    private val nightcloseShowData = SingleLiveEvent<NightCloseShowEntity>()

    /**
     * Holds the whole Retrofit Response rather than only its body. The observer can therefore read
     * the HTTP status and headers, but it is also responsible for consuming and closing the
     * ResponseBody.
     */
    private val downLoadFile = SingleLiveEvent<Response<ResponseBody>>()

    private val officeListData = SingleLiveEvent<OfficeListEntity>()

    private val NewDepartmentMainData = SingleLiveEvent<NewDepartmentEntity>()
    /**
     * Typed NewDepartmentEntity like the department task holder, because both department requests
     * return that entity.
     */
    private val notifactionData = SingleLiveEvent<NewDepartmentEntity>()

    private val adminWaitTaskListData = SingleLiveEvent<AdminWaitTaskEntity>()
    private val adminWaitListByState = SingleLiveEvent<Any>()
    private val adminWaitTaskListByStateData = SingleLiveEvent<AdminWaitTaskEntity>()
    /**
     * Holds AdminWaitTaskEntity, the same type as the two admin list holders above, even though it
     * carries a notification detail result.
     */
    private val adminNotifactionDetailData = SingleLiveEvent<AdminWaitTaskEntity>()

    fun getDateList(dataBean : MainDataBean): SingleLiveEvent<MainDataEntity> {
        launchGo(
            {
                // The assignment happens only after getMainDataList returns normally. If the call
                // throws, the holder keeps its previous value, and what the user sees depends on
                // how launchGo handles the failure.
                dateListData.value = network.getMainDataList(dataBean)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading = true)
        // This returns the same holder object on every call, so a screen can subscribe once and
        // then call again to refresh the data.
        return dateListData
    }

    fun getCountList(dataBean : MainCountBean): SingleLiveEvent<MainCountEntity> {
        launchGo(
            {
                // Unlike most requests here, the count request passes false, so no loading
                // indicator is requested while counts are fetched.
                countList.value = network.getCountList(dataBean)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading = false)
        return countList
    }

    fun getWaitTaskList(dataBean : NotifactionBean): SingleLiveEvent<WaitTaskEntity> {
        launchGo(
            {
                // The waiting-task list and the notification list both take a NotifactionBean, but
                // each goes to a different network call and fills a different holder.
                waitTaskDataList.value = network.getWaitTaskList(dataBean)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading = true)
        return waitTaskDataList
    }

    fun getnotifactionList(dataBean : NotifactionBean): SingleLiveEvent<NotifactionEntity> {
        launchGo(
            {
                notiDatalist.value = network.getnotifactionList(dataBean)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading = true)
        return notiDatalist
    }

    fun getTaskDetail(dataBean : TaskDetailBean): SingleLiveEvent<TaskDetailEntity> {
        launchGo(
            {
                // A later call replaces the earlier value. If two detail requests overlap, the
                // holder ends with whichever response is assigned last.
                taskDetailData.value = network.getTaskDetail(dataBean)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading = true)
        return taskDetailData
    }

    fun getAdminTaskDetail(dataBean : AdminTaskDetailBean): SingleLiveEvent<TaskDetailEntity> {
        launchGo(
            {
                admintaskDetailData.value = network.getAdminTaskDetail(dataBean)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading = true)
        return admintaskDetailData
    }


    fun updataNotifactionStatus(bean :UpdateNotifactionStatusBean
    ): SingleLiveEvent<Any> {
        launchGo(
            {
                // Typed Any, so observers receive whatever updataNotifactionStatus returns with no
                // declared shape and must cast it before use. This request also skips the loading
                // indicator.
                updataNotifactionStatusData.value = network.updataNotifactionStatus(bean)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading = false)
        return updataNotifactionStatusData
    }

    fun uploadPicture(part : MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(
            {
                // For example, if a screen calls uploadPicture2 and then uploadPicture5, each of
                // those two holders receives exactly one result, whatever order the uploads finish
                // in.
                uploadPicture.value = network.newUploadPicture(part)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading =true )
        return uploadPicture
    }
    fun uploadSignature(part : MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(
            {
                // Uses the same upload call as the pictures. A signature differs from a picture
                // only in which holder receives the result.
                uploadSignatureData.value = network.newUploadPicture(part)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading =true )
        return uploadSignatureData
    }
    fun uploadPicture2(part : MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(
            {
                uploadPicture2.value = network.newUploadPicture(part)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading =true )
        return uploadPicture2
    }
    fun uploadPicture3(part : MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(
            {
                uploadPicture3.value = network.newUploadPicture(part)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading =true )
        return uploadPicture3
    }
    fun uploadPicture4(part : MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(
            {
                uploadPicture4.value = network.newUploadPicture(part)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading =true )
        return uploadPicture4
    }
    fun uploadPicture5(part : MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(
            {
                uploadPicture5.value = network.newUploadPicture(part)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading =true )
        return uploadPicture5
    }
    fun uploadPicture6(part : MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(
            {
                uploadPicture6.value = network.newUploadPicture(part)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading =true )
        return uploadPicture6
    }

    fun waitTaskCommit(bean : CommitTaskBean): SingleLiveEvent<BaseResult<String>> {
        launchGo(
            {
                // The commit answer stays wrapped in BaseResult<String>, so the observer inspects
                // the wrapper rather than treating the arrival of a value as success.
                CommitResult.value = network.waitTaskCommit(bean)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading =true)
        return CommitResult
    }


    fun checkTaskDetail(bean : CheckTaskDetailBean): SingleLiveEvent<CheckTaskDeatilEntity> {
        launchGo(
            {
                // Fills a holder separate from taskDetailData because the check request returns
                // CheckTaskDeatilEntity, not TaskDetailEntity.
                checkTaskDetail.value = network.checkTaskDetail(bean)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading = true)
        return checkTaskDetail
    }

    fun getNightCloseCommitData(bean: NightCloseCommitBean): SingleLiveEvent<BaseResult<String>> {
        launchGo(
            {
                // Like the task commit, the night-close commit reports back through a
                // BaseResult<String> wrapper, which the observer must read to learn the outcome.
                nightcloseCommitData.value = network.getNightCloseCommitData(bean)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading = true)
        return nightcloseCommitData
    }

    fun getNightCloseShowData(bean:NightCloseShowBean): SingleLiveEvent<NightCloseShowEntity> {
        launchGo(
            {
                // Night-close display data goes to its own holder, so the screen can load what to
                // show before committing without mixing that answer into the commit holder.
                nightcloseShowData.value = network.getNightCloseShowData(bean)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading = true)
        return nightcloseShowData
    }

    fun downloadFileWithDynamicUrlAsync(url : String): SingleLiveEvent<Response<ResponseBody>>
    {
        launchGo(
            {
                // The url is passed through unchanged. This method does not check or rewrite it.
                downLoadFile.value = network.downloadFileWithDynamicUrlAsync(url)
            }
            //请求开始时Loading，可由页面自行控制显示
            , showLoading = true)
        return downLoadFile
    }

    fun getOfficeNameList(type: OfficeNameListBean): SingleLiveEvent<OfficeListEntity> {
        launchGo({
             // From here on, every department and admin request passes false for showLoading, so
             // any indicator has to be managed by the page.
             officeListData.value = network.getOfficeNameList(type)
        }//请求开始时Loading，可由页面自行控制显示
            , showLoading = false
        )
        return officeListData
    }

    fun getDeapatMentMainTaskData(bean: NewDepartmentBean): SingleLiveEvent<NewDepartmentEntity> {
        launchGo({
             // Department task data and department notification data use two holders of the same
             // type, so a screen observing both can tell them apart by holder.
             NewDepartmentMainData.value = network.getDeapatMentMainTaskData(bean)
        }//请求开始时Loading，可由页面自行控制显示
            , showLoading = false
        )
        return  NewDepartmentMainData
    }

    fun getDeapatMentMainNotifactionData(bean: NewDepartmentNotifactionBean): SingleLiveEvent<NewDepartmentEntity> {
        launchGo({
            notifactionData.value = network.getDeapatMentMainNotifactionData(bean)
        }//请求开始时Loading，可由页面自行控制显示
            , showLoading = false
        )
        return  notifactionData
    }

    fun getAdminWaitTaskList(bean: AdminWaitTaskBean): SingleLiveEvent<AdminWaitTaskEntity> {
        launchGo({
             // Admin waiting tasks and admin tasks filtered by state come back as the same entity
             // type but in separate holders. Filtering by state does not overwrite the unfiltered
             // list.
             adminWaitTaskListData.value = network.getAdminWaitTaskList(bean)
        }//请求开始时Loading，可由页面自行控制显示
            , showLoading = false
        )
        return adminWaitTaskListData
    }

    fun getAdminWaitTaskListByState(bean: AdminByStateBean): SingleLiveEvent<AdminWaitTaskEntity> {
        launchGo({
               // A new state filter replaces the previous filtered result in this holder.
               // Observers see only the latest state's list.
               adminWaitTaskListByStateData.value = network.getAdminWaitTaskListByState(bean)
        }//请求开始时Loading，可由页面自行控制显示
            , showLoading = false
        )
        return adminWaitTaskListByStateData
    }

    fun getAdminNotifactionDetail(bean: AdminNotifactionDetailBean): SingleLiveEvent<AdminWaitTaskEntity> {
        launchGo({
            // The notification detail arrives as an AdminWaitTaskEntity, so observers read it with
            // the same entity type as the admin task lists.
            adminNotifactionDetailData.value = network.getAdminNotifactionDetail(bean)
        }//请求开始时Loading，可由页面自行控制显示
            , showLoading = false
        )
        return adminNotifactionDetailData
    }

}
