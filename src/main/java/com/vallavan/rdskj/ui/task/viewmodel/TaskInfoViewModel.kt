/*
 * Holds the network calls for the task screen. Each method starts work through launchGo and
 * returns its live event at once; the event gets the network result later, when the call
 * completes.
 */
package com.vallavan.rdskj.ui.task.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.task.entity.CreateOrderEntity
import com.vallavan.rdskj.ui.task.entity.TaskInfoEntity

class TaskInfoViewModel : BaseViewModel(){

    var network = HomeNetwork.getInstance()

    /**
     * Every getMissionInfo call shares this one event, so observers that stay attached also see
     * the results of later loads.
     */
    private val _data = SingleLiveEvent<BaseResult<TaskInfoEntity>>()

    fun getMissionInfo(params:String):SingleLiveEvent<BaseResult<TaskInfoEntity>>{
        // Passes isShowDialog = false, while the calling fragment shows progress with its own
        // refresh header.
        launchGo ({
            _data.value = network.getTaskInfo(params)
        },isShowDialog = false)
        return _data
    }



    /**
     * Follows the same shared-event pattern as _data, here for the results of order creation.
     */
    private val crateOrder = SingleLiveEvent<BaseResult<CreateOrderEntity>>()

    fun createOrder(params: String):SingleLiveEvent<BaseResult<CreateOrderEntity>>{
        launchGo ({
            crateOrder.value = network.createOrder(params)
        })
        return crateOrder
    }

}
