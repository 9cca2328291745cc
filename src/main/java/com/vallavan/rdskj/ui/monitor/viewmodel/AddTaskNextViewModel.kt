/*
 * Wraps four HomeNetwork calls (collection details, task commit, picture upload and delete) in
 * launchGo, each writing its result to its own SingleLiveEvent that the caller observes.
 */
package com.vallavan.rdskj.ui.monitor.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.monitor.entity.CollectDetailedEntity
import com.vallavan.rdskj.ui.monitor.entity.UploadPictureEntity
import okhttp3.MultipartBody

class AddTaskNextViewModel:BaseViewModel(){
    var network: HomeNetwork = HomeNetwork.getInstance()

    /**
     * Each event is created once and returned by every call of its method, so repeated calls share
     * one observable instance.
     */
    private var data: SingleLiveEvent<BaseResult<CollectDetailedEntity>> = SingleLiveEvent()

    private var commit: SingleLiveEvent<BaseResult<Any>> = SingleLiveEvent()

    private var uploadPicture: SingleLiveEvent<BaseResult<UploadPictureEntity>> = SingleLiveEvent()

    private var deletePicture: SingleLiveEvent<BaseResult<Any>> = SingleLiveEvent()

    fun getCollectDetailed(params: String) : SingleLiveEvent<BaseResult<CollectDetailedEntity>>{
        // The event is returned right away and gets its value once the block given to launchGo
        // assigns the network result.
        launchGo({data.value = network.getCollectDetailed(params)})
        return data
    }

    fun taskCommit(params: String) : SingleLiveEvent<BaseResult<Any>>{
        launchGo({commit.value = network.taskcommit(params)})
        return commit
    }

    fun uploadPicture(part: MultipartBody.Part) : SingleLiveEvent<BaseResult<UploadPictureEntity>>{
        // Unlike the detail and commit calls, upload and delete pass isShowDialog = false rather
        // than using launchGo's default.
        launchGo({uploadPicture.value = network.uploadPicture(part)}, isShowDialog = false)
        return uploadPicture
    }

    fun deletePicture(part: String) : SingleLiveEvent<BaseResult<Any>>{
        launchGo({deletePicture.value = network.deletePicture(part)}, isShowDialog = false)
        return deletePicture
    }

}
