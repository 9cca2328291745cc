/*
 * Loads department lists, next pages of department missions and mission details, and updates
 * mission state, all through one shared HomeNetwork instance. Each public method runs its network
 * call in launchGo with the given map and writes the result into its own private SingleLiveEvent.
 * It then returns that event, and the same event object comes back on every call.
 */
package com.vallavan.rdskj.ui.missionPlatform.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.missionPlatform.entity.DepartmentDetailedEntity
import com.vallavan.rdskj.ui.missionPlatform.entity.DepartmentEntity
import com.vallavan.rdskj.ui.missionPlatform.entity.DepartmentMissionEntity

/**
 * 任务板块-部门-ViewModel
 */
class DepartmentViewModel : BaseViewModel() {

    var network = HomeNetwork.getInstance()

    //部门数据
    private val data = SingleLiveEvent<BaseResult<DepartmentEntity>>()
    /**
     * The event is returned before the block assigns a value, so callers must observe it rather
     * than read its value at once.
     */
    fun getDepartmentList(map: Map<String, String>): SingleLiveEvent<BaseResult<DepartmentEntity>> {
        launchGo(
            block = {
                data.value = network.getDepartmentList(map)
            },
            showLoading = false // 关闭页面全局Loading
        )
        return data
    }

    //部门列表-加载下一页数据
    private val departmentListNext = SingleLiveEvent<BaseResult<DepartmentMissionEntity>>()
    fun getDepartmentListNext(map: Map<String, String>): SingleLiveEvent<BaseResult<DepartmentMissionEntity>> {
        launchGo(
            block = {
                departmentListNext.value = network.getDepartmentListNext(map)
            },
            showLoading = false // 关闭页面全局Loading
        )
        return departmentListNext
    }

    //部门任务-详情
    private val departmentDetailed = SingleLiveEvent<BaseResult<DepartmentDetailedEntity>>()
    /**
     * Unlike the list methods, detail and state requests turn the page loading indicator on.
     */
    fun getDepartmentDetailed(map: Map<String, String>): SingleLiveEvent<BaseResult<DepartmentDetailedEntity>> {
        launchGo(
            block = {
                departmentDetailed.value = network.getDepartmentDetailed(map)
            },
            showLoading = true
        )
        return departmentDetailed
    }

    //修改任务状态
    private val updateMissionState = SingleLiveEvent<BaseResult<Any>>()
    fun updateMissionState(map: Map<String, String>): SingleLiveEvent<BaseResult<Any>> {
        // If the network call throws, no value is assigned, so observers receive nothing for a
        // failed update.
        launchGo(
            block = {
                updateMissionState.value = network.updateMissionState(map)
            },
            // 错误时不做任何处理
            error = {},
            showLoading = true
        )
        return updateMissionState
    }


}
