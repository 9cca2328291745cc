/*
 * Loads work-time date lists and calendars and sends schedule and remark edits through the shared
 * HomeNetwork repository. Each public method passes a block to launchGo that stores the
 * repository's BaseResult in its own private SingleLiveEvent, then returns that same event to the
 * caller to observe. Calling a method again reuses its event, so new results reach observers
 * already attached. The date-list loads pass isShowDialog = false, while calendar loads and edits
 * pass true.
 */
package com.vallavan.rdskj.ui.worktime.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.worktime.entity.DateBean
import com.vallavan.rdskj.ui.worktime.entity.ShopMemberWorkTimeEntity
import com.vallavan.rdskj.ui.worktime.entity.WorkDataBean
import com.vallavan.rdskj.ui.worktime.entity.WorkEditBean
import com.vallavan.rdskj.ui.worktime.entity.WorkEditEntity
import com.vallavan.rdskj.ui.worktime.entity.WorkRemarkEditBean
import com.vallavan.rdskj.ui.worktime.entity.WorkTimeBean
import com.vallavan.rdskj.ui.worktime.entity.WorkTimeEntity

class WorkTimeViewModel : BaseViewModel() {
    /**
     * Public and mutable, so the repository can be replaced; each launchGo block reads this
     * property when it runs, not when the method was called.
     */
    var network: HomeNetwork = HomeNetwork.getInstance()

    private val dateListData = SingleLiveEvent<BaseResult<List<DateBean>>>()
    /**
     * The returned event is the same instance on every call, so a caller should attach its
     * observer once rather than per request.
     */
    fun getDateList(dataBean: WorkDataBean): SingleLiveEvent<BaseResult<List<DateBean>>> {
        launchGo({
            dateListData.value = network.getDateList(dataBean)
        }, isShowDialog = false)
        return dateListData
    }


    private val shopMemberWorkTimeData = SingleLiveEvent<BaseResult<List<DateBean>>>()
    /**
     * Takes no filter, unlike getDateList, yet yields the same List<DateBean> shape through a
     * separate event.
     */
    fun getDataListForShopMember(): SingleLiveEvent<BaseResult<List<DateBean>>> {
        launchGo({
            shopMemberWorkTimeData.value = network.getDateListForShopMember()
        }, isShowDialog = false)
        return shopMemberWorkTimeData
    }
    
    private val workTimeListData = SingleLiveEvent<BaseResult<List<WorkTimeEntity>>>()
    fun getWorkTimeList(dataBean: WorkTimeBean): SingleLiveEvent<BaseResult<List<WorkTimeEntity>>> {
        launchGo({
            workTimeListData.value = network.getCalendarList(dataBean)
        }, isShowDialog = true)
        return workTimeListData
    }

    private val workTimeListDataForShopMember = SingleLiveEvent<BaseResult<ShopMemberWorkTimeEntity>>()
    /**
     * Returns one ShopMemberWorkTimeEntity instead of a list, though it takes the same
     * WorkTimeBean as getWorkTimeList.
     */
    fun getWorkTimeListForShopMember(dataBean: WorkTimeBean): SingleLiveEvent<BaseResult<ShopMemberWorkTimeEntity>> {
        launchGo({
            workTimeListDataForShopMember.value = network.getShopMemberCalendarList(dataBean)
        }, isShowDialog = true)
        return workTimeListDataForShopMember
    }

    private val workEditData = SingleLiveEvent<BaseResult<List<WorkEditEntity>>>()
    fun workEdit(dataBean: WorkEditBean): SingleLiveEvent<BaseResult<List<WorkEditEntity>>>{
        launchGo({
            workEditData.value = network.workEdit(dataBean)
        }, isShowDialog = true)
        return workEditData
    }

    /**
     * Yields the same List<WorkEditEntity> type as workEdit but through its own event, so remark
     * results and schedule-edit results never reach each other's observers.
     */
    private val workRemarkEditData = SingleLiveEvent<BaseResult<List<WorkEditEntity>>>()
    fun workRemarkEdit(workRemarkEditBean: WorkRemarkEditBean): SingleLiveEvent<BaseResult<List<WorkEditEntity>>>{
        launchGo({
            workRemarkEditData.value = network.workRemarkEdit(workRemarkEditBean)
        }, isShowDialog = true)
        return workRemarkEditData
    }


}
