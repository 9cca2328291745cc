/*
 * Each public method starts one HomeNetwork request inside launchGo and returns a SingleLiveEvent
 * at once, and that event later receives the request's BaseResult. Every method has its own event
 * field, so repeated calls to one method reuse the same event. A caller that keeps observing it
 * also sees results from later calls. isShowDialog is passed as true only for deleteOrder, as
 * false for uploadPicture, monitorList and getShopName, and left at its default for the other two.
 */
package com.vallavan.rdskj.ui.monitor.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.monitor.entity.CollectDetailedEntity
import com.vallavan.rdskj.ui.monitor.entity.MonitorEntity
import com.vallavan.rdskj.ui.monitor.entity.ShopNameEntity
import com.vallavan.rdskj.ui.monitor.entity.UploadPictureEntity
import okhttp3.MultipartBody

class MonitorViewModel : BaseViewModel() {
    /**
     * This is a public var, so replacing it changes where every later request is sent.
     */
    var network: HomeNetwork = HomeNetwork.getInstance()
    private val data = SingleLiveEvent<BaseResult<CollectDetailedEntity>>()
    private val commit = SingleLiveEvent<BaseResult<Any>>()//返传
    private val uploadPicture = SingleLiveEvent<BaseResult<UploadPictureEntity>>()//返传
    private val deleteOrder = SingleLiveEvent<BaseResult<Any>>()
    private val monitorList = SingleLiveEvent<BaseResult<MonitorEntity>>()
    private val getShopName = SingleLiveEvent<BaseResult<ShopNameEntity>>()


    /**
     * The event is returned before the request finishes, so callers must observe it rather than
     * read its value immediately.
     */
    fun getCollectDetailed(params: String): SingleLiveEvent<BaseResult<CollectDetailedEntity>> {
        launchGo(
            {
                data.value = network.getCollectDetailed(params)
            }
        )
        return data
    }

    fun taskCommit(params: String): SingleLiveEvent<BaseResult<Any>> {
        launchGo(
            {
                commit.value = network.taskcommit(params)
            }
        )
        return commit
    }


    fun uploadPicture(part: MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo(
            {
                uploadPicture.value = network.uploadPicture(part)
            }
            , isShowDialog = false
        )
        return uploadPicture
    }


    /**
     * This is the only call here that passes isShowDialog as true.
     */
    fun deleteOrder(params: String): SingleLiveEvent<BaseResult<Any>> {
        launchGo(
            {
                deleteOrder.value = network.deleteOrder(params)
            }
            , isShowDialog = true
        )
        return deleteOrder
    }

    fun monitorList(params: String): SingleLiveEvent<BaseResult<MonitorEntity>> {
        launchGo(
            {
                monitorList.value = network.monitorList(params)
            }
            , isShowDialog = false
        )
        return monitorList
    }

    fun getShopName(params: String): SingleLiveEvent<BaseResult<ShopNameEntity>> {
        launchGo(
            {
                getShopName.value = network.getShopName(params)
            }
            , isShowDialog = false
        )
        return getShopName
    }
}
