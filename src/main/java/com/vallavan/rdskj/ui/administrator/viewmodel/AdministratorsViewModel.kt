/*
 * Sends requests through the shared HomeNetwork repository, with one public method per endpoint.
 * Each method starts its request via launchGo and returns a private SingleLiveEvent at once. The
 * event receives the BaseResult only after the suspend call finishes, so callers must observe it
 * rather than read it right away. Every method reuses its own event field, so repeated calls
 * deliver into that same event.
 */
package com.vallavan.rdskj.ui.administrator.viewmodel

import com.google.gson.Gson
import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.administrator.entity.AdministratorsEntity
import com.vallavan.rdskj.ui.administrator.entity.ShopListBean
import com.vallavan.rdskj.ui.administrator.entity.ShopSelectEntity
import com.vallavan.rdskj.ui.monitor.entity.CollectDetailedEntity
import com.vallavan.rdskj.ui.monitor.entity.MonitorEntity
import com.vallavan.rdskj.ui.monitor.entity.UploadPictureEntity
import okhttp3.MultipartBody

class AdministratorsViewModel : BaseViewModel() {

    /**
     * Repository instance fetched once per view model; every request below goes through it.
     */
    var network = HomeNetwork.getInstance()

    private val data = SingleLiveEvent<BaseResult<CollectDetailedEntity>>()
    /**
     * The event is returned before the request completes, and the coroutine assigns its value
     * later.
     */
    fun getCollectDetailed(params: String): SingleLiveEvent<BaseResult<CollectDetailedEntity>> {
        launchGo({
            data.value = network.getCollectDetailed(params)
        })
        return data
    }

    private val commit = SingleLiveEvent<BaseResult<Any>>()
    fun taskCommit(params: String): SingleLiveEvent<BaseResult<Any>> {
        launchGo({
            commit.value = network.taskcommit(params)
        })
        return commit
    }

    private val uploadPicture = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    fun uploadPicture(part: MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        // Passes isShowDialog = false, where deleteOrder passes true, so this upload sets
        // launchGo's dialog flag off.
        launchGo({
            uploadPicture.value = network.uploadPicture(part)
        }, isShowDialog = false)
        return uploadPicture
    }

    private val deleteOrder = SingleLiveEvent<BaseResult<Any>>()
    fun deleteOrder(params: String): SingleLiveEvent<BaseResult<Any>> {
        launchGo({
            deleteOrder.value = network.deleteOrder(params)
        }, isShowDialog = true)
        return deleteOrder
    }

    private val monitorList = SingleLiveEvent<BaseResult<MonitorEntity>>()
    fun monitorList(params: String): SingleLiveEvent<BaseResult<MonitorEntity>> {
        launchGo({
            monitorList.value = network.monitorList(params)
        }, isShowDialog = false)
        return monitorList
    }

    private val adminList = SingleLiveEvent<BaseResult<AdministratorsEntity>>()
    fun getAdminList(params: String): SingleLiveEvent<BaseResult<AdministratorsEntity>> {
        launchGo({
            adminList.value = network.getAdminList(params)
        }, isShowDialog = false)
        return adminList
    }

    private val officeTtree = SingleLiveEvent<BaseResult<ShopSelectEntity>>()
    fun officeTtree(dataBean: ShopListBean): SingleLiveEvent<BaseResult<ShopSelectEntity>> {
        launchGo({
            // The bean becomes a JSON string inside the launched block, so Gson only runs when
            // launchGo executes it; that string is the request parameter.
            val params: String = Gson().toJson(dataBean)
            officeTtree.value = network.officeTtree(params)
        }, isShowDialog = false)
        return officeTtree
    }
}
