/*
 * Exposes the monitor task screen's network calls. Each method hands its argument to the
 * HomeNetwork instance inside launchGo, assigns the returned BaseResult to its own SingleLiveEvent
 * field and returns that field. Because every operation writes only its own event, observers of
 * one call are not notified by another. Repeated calls to the same method return the same event
 * object, not a new one.
 */
package com.vallavan.rdskj.ui.monitor.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.monitor.entity.AddTaskEntity
import com.vallavan.rdskj.ui.monitor.entity.NextStepEntity
import com.vallavan.rdskj.ui.monitor.entity.OrderDetailedEntity
import com.vallavan.rdskj.ui.monitor.entity.SaveTaskEntity
import com.vallavan.rdskj.ui.monitor.entity.ShopNameEntity
import com.vallavan.rdskj.ui.monitor.entity.UploadPictureEntity
import com.vallavan.rdskj.ui.task.entity.CreateOrderEntity
import okhttp3.MultipartBody

class AddTaskViewModel: BaseViewModel() {

    /**
     * Set from HomeNetwork.getInstance() at construction. Since it is a public var, each launchGo
     * block uses whichever instance is assigned when that block reads it.
     */
    var network = HomeNetwork.getInstance()
    //任务列表
    private val data = SingleLiveEvent<BaseResult<AddTaskEntity>>()
    //上传图片
    private val uploadPicture = SingleLiveEvent<BaseResult<UploadPictureEntity>>()
    //删除图片
    private val deletePicture = SingleLiveEvent<BaseResult<Any>>()
    //保存订单
    private val saveTaskOrder = SingleLiveEvent<BaseResult<SaveTaskEntity>>()
    //下一步
    private val nextStep = SingleLiveEvent<BaseResult<NextStepEntity>>()
    //订单详情
    private val getOrderDetailed = SingleLiveEvent<BaseResult<OrderDetailedEntity>>()
    //获取店铺名称
    private val getShopName = SingleLiveEvent<BaseResult<ShopNameEntity>>()
    //创建订单
    private val createOrder = SingleLiveEvent<BaseResult<CreateOrderEntity>>()

    /**
     * 获取任务列表
     */
    fun getTaskList(params: String): SingleLiveEvent<BaseResult<AddTaskEntity>> {
        // Passes showDialog = true, as do uploadPicture and deletePicture. saveTaskOrder,
        // nextStep, getOrderDetailed and createOrder omit it and take launchGo's default.
        launchGo({
            data.value = network.getTaskList(params)
        }, showDialog = true)
        // Returns the same field on every call, so callers that observe it again after a second
        // request are attaching to the one shared event.
        return data
    }

    /**
     * 上传图片
     */
    fun uploadPicture(part:MultipartBody.Part): SingleLiveEvent<BaseResult<UploadPictureEntity>> {
        launchGo({
            // The part is forwarded unchanged, so building the multipart body is left to the
            // caller.
            uploadPicture.value = network.uploadPicture(part)
        }, showDialog = true)
        return uploadPicture
    }

    /**
     * 删除图片
     */
    fun deletePicture(part:String): SingleLiveEvent<BaseResult<Any>> {
        launchGo({
            // The argument is a String despite its name and goes to network.deletePicture as is.
            deletePicture.value = network.deletePicture(part)
        }, showDialog = true)
        return deletePicture
    }

    /**
     * 保存任务
     */
    fun saveTaskOrder(params: String): SingleLiveEvent<BaseResult<SaveTaskEntity>> {
        launchGo({
            saveTaskOrder.value = network.saveTaskOrder(params)
        })
        return saveTaskOrder
    }

    /**
     * 下一步
     */
    fun nextStep(params: String): SingleLiveEvent<BaseResult<NextStepEntity>> {
        launchGo({
            nextStep.value = network.nextStep(params)
        })
        return nextStep
    }

    /**
     * 获取订单详情
     */
    fun getOrderDetailed(params: String): SingleLiveEvent<BaseResult<OrderDetailedEntity>> {
        launchGo({
            getOrderDetailed.value = network.getOrderDetailed(params)
        })
        return getOrderDetailed
    }

    /**
     * 获取店铺名称
     */
    fun getShopName(params: String): SingleLiveEvent<BaseResult<ShopNameEntity>> {
        launchGo({
            // Passes false explicitly, the only method that does, so this lookup always runs with
            // the dialog flag off.
            getShopName.value = network.getShopName(params)
        }, showDialog = false)
        return getShopName
    }

    /**
     * 创建订单
     */
    fun createOrder(params: String): SingleLiveEvent<BaseResult<CreateOrderEntity>> {
        launchGo({
            createOrder.value = network.createOrder(params)
        })
        return createOrder
    }

}
