/*
 * Starts each network request with launchGo and at once returns the SingleLiveEvent that will
 * receive its BaseResult; there is one such field per kind of request. Callers observe the
 * returned event. Repeated calls to a method reuse the same event object, whose value is set when
 * the HomeNetwork call completes.
 */
package com.vallavan.rdskj.ui.storefront.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.administrator.entity.AdministratorsEntity
import com.vallavan.rdskj.ui.monitor.entity.CollectDetailedEntity
import com.vallavan.rdskj.ui.monitor.entity.MonitorEntity

class StoreFrontConfirmViewModel : BaseViewModel() {

    /**
     * Every request in this class goes through this HomeNetwork instance.
     */
    var network = HomeNetwork.getInstance()

    //订单详情
    private val data = SingleLiveEvent<BaseResult<CollectDetailedEntity>>()
    fun getCollectDetailed(params: String): SingleLiveEvent<BaseResult<CollectDetailedEntity>> {
        launchGo({
            data.value = network.getCollectDetailed(params)
        })
        // Returned before the request finishes; the result arrives later on this same event.
        return data
    }

    //门店确认
    private val storeConfirm = SingleLiveEvent<BaseResult<Any>>()
    fun storeConfirm(params: String): SingleLiveEvent<BaseResult<Any>> {
        launchGo({
            storeConfirm.value = network.storeConfirm(params)
        })
        return storeConfirm
    }

    //门店拒绝
    private val storeRefuse = SingleLiveEvent<BaseResult<Any>>()
    fun storeRefuse(params: String): SingleLiveEvent<BaseResult<Any>> {
        launchGo({
            storeRefuse.value = network.storeRefuse(params)
        })
        return storeRefuse
    }

    //门店订单列表
    private val shopMonitorList = SingleLiveEvent<BaseResult<MonitorEntity>>()
    fun shopMonitorList(params: String): SingleLiveEvent<BaseResult<MonitorEntity>> {
        launchGo({
            // The two list requests pass isShowDialog = false, unlike the other three, which use
            // launchGo's default.
            shopMonitorList.value = network.shopMonitorList(params)
        }, isShowDialog = false)
        return shopMonitorList
    }

    //管理者查看的订单列表
    private val adminList = SingleLiveEvent<BaseResult<AdministratorsEntity>>()
    fun getAdminList(params: String): SingleLiveEvent<BaseResult<AdministratorsEntity>> {
        launchGo({
            adminList.value = network.getAdminList(params)
        }, isShowDialog = false)
        return adminList
    }
}
