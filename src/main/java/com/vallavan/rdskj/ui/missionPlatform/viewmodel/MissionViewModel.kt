/*
 * Fetches a mission list and mission or department-mission details through the shared HomeNetwork
 * instance. Each getter starts its request via launchGo, whose block writes the network's
 * BaseResult into an event held in a field, and returns that event at once so the caller can
 * observe it before the value arrives. Repeated calls return the same event, so each new result
 * replaces the last.
 */
package com.vallavan.rdskj.ui.missionPlatform.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.missionPlatform.entity.DepartmentMissionDetailed
import com.vallavan.rdskj.ui.missionPlatform.entity.MissionDetailed
import com.vallavan.rdskj.ui.missionPlatform.entity.MissionEntity

class MissionViewModel : BaseViewModel() {
    var network = HomeNetwork.getInstance()
    private val data = SingleLiveEvent<BaseResult<MissionEntity>>()
    fun getMissionList(map: Map<String, String>): SingleLiveEvent<BaseResult<MissionEntity>> {
        // The list request passes isShowDialog = false, while both detail requests pass true; the
        // empty second block adds no failure handling of its own.
        launchGo({
            data.value = network.getMissionList(map)
        }, {
        }, isShowDialog = false)
        return data
    }

    private val missionDetailed = SingleLiveEvent<BaseResult<MissionDetailed>>()
    fun getMissionDetailed(map: Map<String, String>): SingleLiveEvent<BaseResult<MissionDetailed>> {
        launchGo({
            missionDetailed.value = network.getMissionDetailed(map)
        }, {
        }, isShowDialog = true)
        return missionDetailed
    }

    private val departmentMissionDetailed = SingleLiveEvent<BaseResult<DepartmentMissionDetailed>>()
    fun getDepartmentMissionDetailed(map: Map<String, String>): SingleLiveEvent<BaseResult<DepartmentMissionDetailed>> {
        launchGo({
            departmentMissionDetailed.value = network.getDepartmentMissionDetailed(map)
        }, {
        }, isShowDialog = true)
        return departmentMissionDetailed
    }
}
