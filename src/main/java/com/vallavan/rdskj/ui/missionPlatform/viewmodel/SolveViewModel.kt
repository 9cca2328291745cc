/*
 * Uploads pictures and videos, deletes a picture by a string argument and commits a task, all
 * through the shared HomeNetwork instance. Each method launches its request via launchGo, stores
 * the returned BaseResult in a SingleLiveEvent field and returns that field at once. Every call
 * returns the same event instance, so observers of one upload also receive later uploads' results.
 */
package com.vallavan.rdskj.ui.missionPlatform.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.monitor.entity.UploadPictureEntity
import com.vallavan.rdskj.ui.monitor.entity.UploadVideoEntity

import okhttp3.MultipartBody

class SolveViewModel : BaseViewModel() {
    var network = HomeNetwork.getInstance()

    private val uploadPicture = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    fun uploadPicture(part: MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        // Only the request block is passed, so any failure handling is left to launchGo.
        launchGo({ uploadPicture.value = network.uploadPicture(part) }, isShowDialog = true)
        return uploadPicture
    }

    private val uploadVideo = SingleLiveEvent<BaseResult<UploadVideoEntity>>()
    fun uploadVideo(part: MultipartBody.Part): SingleLiveEvent<BaseResult<UploadVideoEntity>> {
        launchGo({ uploadVideo.value = network.uploadVideo(part) }, isShowDialog = true)
        return uploadVideo
    }

    private val deletePicture = SingleLiveEvent<BaseResult<Any>>()
    fun deletePicture(part: String): SingleLiveEvent<BaseResult<Any>> {
        launchGo({ deletePicture.value = network.deletePicture(part) }, isShowDialog = true)
        return deletePicture
    }

    private val commitTask = SingleLiveEvent<BaseResult<Any>>()
    fun commitTask(params: Map<String, String>): SingleLiveEvent<BaseResult<Any>> {
        // Unlike the other three calls, this one leaves isShowDialog at launchGo's default.
        launchGo({ commitTask.value = network.commitTask(params) })
        return commitTask
    }
}
