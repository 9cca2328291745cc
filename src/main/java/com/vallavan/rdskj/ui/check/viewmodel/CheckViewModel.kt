/*
 * Wraps the stock-check requests of HomeNetwork for the check screens, with one public method per
 * request. Every method except setStatus hands launchGo a block that calls the matching network
 * method and stores the result in a private SingleLiveEvent kept only for that request. It then
 * returns that same event so the caller can observe the result. The view model neither reads nor
 * changes the request or response objects, and keeps no state beyond these events and the network
 * reference. Most requests pass showLoading = true; the two member-list lookups and the top-right
 * count pass false.
 */
package com.vallavan.rdskj.ui.check.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.check.entity.CheckHistoryEntity
import com.vallavan.rdskj.ui.check.entity.CheckMainEntity
import com.vallavan.rdskj.ui.check.entity.CheckScanBean
import com.vallavan.rdskj.ui.check.entity.CheckScanBeanDWM
import com.vallavan.rdskj.ui.check.entity.CheckScanListEntity
import com.vallavan.rdskj.ui.check.entity.CheckTaskBean
import com.vallavan.rdskj.ui.check.entity.CheckTopRightBean
import com.vallavan.rdskj.ui.check.entity.CheckTopRightEntity
import com.vallavan.rdskj.ui.check.entity.CheckedHistoryBean
import com.vallavan.rdskj.ui.check.entity.CommodityListEntity
import com.vallavan.rdskj.ui.check.entity.CreateTaskBean
import com.vallavan.rdskj.ui.check.entity.CreateTaskDYMBean
import com.vallavan.rdskj.ui.check.entity.DifFormBean
import com.vallavan.rdskj.ui.check.entity.DifFormEntity
import com.vallavan.rdskj.ui.check.entity.EmptyEntity
import com.vallavan.rdskj.ui.check.entity.GetCommodityBean
import com.vallavan.rdskj.ui.check.entity.GetCommodityBeanDWM
import com.vallavan.rdskj.ui.check.entity.GetMemberBean
import com.vallavan.rdskj.ui.check.entity.MemberWithBidEntity
import com.vallavan.rdskj.ui.check.entity.SaveScanBean
import com.vallavan.rdskj.ui.check.entity.SaveScanBeanDWM
import com.vallavan.rdskj.ui.check.entity.SetStatusBean
import com.vallavan.rdskj.ui.check.entity.StartCheckBean
import com.vallavan.rdskj.ui.check.entity.StopCheckBean
import com.vallavan.rdskj.ui.check.entity.StopCheckDWMBean
import com.vallavan.rdskj.ui.check.entity.StopCheckTaskBean
import com.vallavan.rdskj.ui.check.entity.WaitCheckListBean
import com.vallavan.rdskj.ui.check.entity.WaitCheckListEntity
import com.vallavan.rdskj.ui.check.entity.WaitCheckTaskBean
import com.vallavan.rdskj.ui.check.entity.WaitCheckTaskEntity

class CheckViewModel : BaseViewModel() {
    /**
     * Each launched block reads this property when it runs, not when the method is called, so
     * assigning another instance affects any request whose block has not yet run.
     */
    var network = HomeNetwork.getInstance()
    /**
     * Each request has its own event field, and each method returns the same instance on every
     * call. An observer attached after one call therefore also receives later results of that
     * method, and the DYM and DWM variants never share an event with their plain counterparts.
     */
    private val getMemberListData = SingleLiveEvent<MemberWithBidEntity>()
    private val getMemberListOfDYMData = SingleLiveEvent<MemberWithBidEntity>()

    private val createTaskData = SingleLiveEvent<BaseResult<Any>>()
    private val createTaskDataDYM = SingleLiveEvent<EmptyEntity>()
    private val addTaskData = SingleLiveEvent<BaseResult<Any>>()
    private val chenMainData = SingleLiveEvent<CheckMainEntity>()
    private val checkScanListData = SingleLiveEvent<CheckScanListEntity>()
    private val checkScanListDataDWM = SingleLiveEvent<CheckScanListEntity>()
    private val getCommodityData = SingleLiveEvent<CommodityListEntity>()
    private val getCommodityDataDWM = SingleLiveEvent<CommodityListEntity>()
    private val saveScanData = SingleLiveEvent<EmptyEntity>()
    private val saveScanDataDWM = SingleLiveEvent<EmptyEntity>()
    private val startCheckData = SingleLiveEvent<EmptyEntity>()
    private val stopCheckData = SingleLiveEvent<EmptyEntity>()
    private val stopCheckDataDWM = SingleLiveEvent<EmptyEntity>()
    private val waitCheckListData = SingleLiveEvent<WaitCheckListEntity>()
    private val checkedHistoryData = SingleLiveEvent<CheckHistoryEntity>()
    private val getDifFormData = SingleLiveEvent<DifFormEntity>()
    private val stockDifCountData = SingleLiveEvent<DifFormEntity>()
    private val waitCheckTaskData = SingleLiveEvent<WaitCheckTaskEntity>()
    private val stopCheckTaskData = SingleLiveEvent<EmptyEntity>()
    private val topRightData = SingleLiveEvent<CheckTopRightEntity>()

    /**
     * Passes showLoading = false, unlike most requests in this class.
     */
    fun getMemberList(getMemberBean: GetMemberBean): SingleLiveEvent<MemberWithBidEntity> {
        launchGo({
            getMemberListData.value = network.getMemberList(getMemberBean)
        }, showLoading = false)
        return getMemberListData
    }

    /**
     * Follows the same steps as getMemberList but uses the DYM network call and a separate event,
     * so both member lists can be observed at once without one overwriting the other.
     */
    fun getMemberListofDYM(getMemberBean: GetMemberBean): SingleLiveEvent<MemberWithBidEntity> {
        launchGo({
            getMemberListOfDYMData.value = network.getMemberListofDYM(getMemberBean)
        }, showLoading = false)
        return getMemberListOfDYMData
    }

    /**
     * Observers receive a BaseResult<Any> here, while createTaskOfDYM below emits an EmptyEntity.
     */
    fun createTask(dataBean: CreateTaskBean): SingleLiveEvent<BaseResult<Any>> {
        launchGo({
            createTaskData.value = network.createTask(dataBean)
        }, showLoading = true)
        return createTaskData
    }

    fun createTaskOfDYM(dataBean: CreateTaskDYMBean): SingleLiveEvent<EmptyEntity> {
        launchGo({
            createTaskDataDYM.value = network.createTaskOfDYM(dataBean)
        }, showLoading = true)
        return createTaskDataDYM
    }

    fun setStatus(dataBean: SetStatusBean): SingleLiveEvent<BaseResult<Any>> {
        return addTaskData
    }

    /**
     * The value is assigned inside the block given to launchGo, so the returned chenMainData may
     * not hold this call's result yet when the method returns.
     */
    fun checkMainData(dataBean: CheckTaskBean): SingleLiveEvent<CheckMainEntity> {
        launchGo({
            chenMainData.value = network.checkMainData(dataBean)
        }, showLoading = true)
        return chenMainData
    }

    /**
     * getCheckScanList and getCheckScanListDWM emit the same entity type through separate events,
     * so an observer of one never sees the other's results.
     */
    fun getCheckScanList(
        dataBean: CheckScanBean
    ): SingleLiveEvent<CheckScanListEntity> {
        launchGo({
            checkScanListData.value = network.getCheckScanList(dataBean)
        }, showLoading = true)
        return checkScanListData
    }

    fun getCheckScanListDWM(
        dataBean: CheckScanBeanDWM
    ): SingleLiveEvent<CheckScanListEntity> {
        launchGo({
            checkScanListDataDWM.value = network.getCheckScanListDWM(dataBean)
        }, showLoading = true)
        return checkScanListDataDWM
    }

    fun getCommodityList(
        dataBean: GetCommodityBean
    ): SingleLiveEvent<CommodityListEntity> {
        launchGo({
            getCommodityData.value = network.getCommodityList(dataBean)
        }, showLoading = true)
        return getCommodityData
    }

    fun getCommodityListDWM(
        dataBean: GetCommodityBeanDWM
    ): SingleLiveEvent<CommodityListEntity> {
        launchGo({
            getCommodityDataDWM.value = network.getCommodityListDWM(dataBean)
        }, showLoading = true)
        return getCommodityDataDWM
    }

    /**
     * The DWM variant below repeats these steps with its own bean type, network method and event.
     */
    fun saveScan(
        dataBean: SaveScanBean
    ): SingleLiveEvent<EmptyEntity> {
        launchGo({
            saveScanData.value = network.saveScan(dataBean)
        }, showLoading = true)
        return saveScanData
    }

    fun saveScanDWM(
        dataBean: SaveScanBeanDWM
    ): SingleLiveEvent<EmptyEntity> {
        launchGo({
            saveScanDataDWM.value = network.saveScanDWM(dataBean)
        }, showLoading = true)
        return saveScanDataDWM
    }


    fun startCheck(
        startCheckBean: StartCheckBean
    ): SingleLiveEvent<EmptyEntity> {
        launchGo({
            startCheckData.value = network.startCheck(startCheckBean)
        }, showLoading = true)
        return startCheckData
    }

    /**
     * stopCheck, stopCheckDWM and stopCheckTask each take a different bean and emit to separate
     * events, so ending one kind of check does not notify observers of the others.
     */
    fun stopCheck(
        stopCheckBean: StopCheckBean
    ): SingleLiveEvent<EmptyEntity> {
        launchGo({
            stopCheckData.value = network.stopCheck(stopCheckBean)
        }, showLoading = true)
        return stopCheckData
    }

    fun stopCheckDWM(
        stopCheckDWMBean: StopCheckDWMBean
    ): SingleLiveEvent<EmptyEntity> {
        launchGo({
            stopCheckDataDWM.value = network.stopCheckDWM(stopCheckDWMBean)
        }, showLoading = true)
        return stopCheckDataDWM
    }

    fun waitCheckList(
        waitCheckListBean: WaitCheckListBean
    ): SingleLiveEvent<WaitCheckListEntity> {
        launchGo({
            waitCheckListData.value = network.waitCheckList(waitCheckListBean)
        }, showLoading = true)
        return waitCheckListData
    }

    fun checkedHistory(
        checkedHistoryBean: CheckedHistoryBean
    ): SingleLiveEvent<CheckHistoryEntity> {
        launchGo({
            checkedHistoryData.value = network.checkedHistory(checkedHistoryBean)
        }, showLoading = true)
        return checkedHistoryData
    }

    /**
     * getDifForm and stockDifCount accept the same DifFormBean and emit the same DifFormEntity
     * type, but they call different network methods and keep separate events, so passing one bean
     * to both yields two independent results.
     */
    fun getDifForm(
        difFormBean: DifFormBean
    ): SingleLiveEvent<DifFormEntity> {
        launchGo({
            getDifFormData.value = network.getDifForm(difFormBean)
        }, showLoading = true)
        return getDifFormData
    }

    fun stockDifCount(
        difFormBean: DifFormBean
    ): SingleLiveEvent<DifFormEntity> {
        launchGo({
            stockDifCountData.value = network.stockDifCount(difFormBean)
        }, showLoading = true)
        return stockDifCountData
    }

    /**
     * Distinct from waitCheckList: it uses a different bean, network method and entity type, so
     * the two refresh independently.
     */
    fun waitCheckTask(
        waitCheckTaskBean: WaitCheckTaskBean
    ): SingleLiveEvent<WaitCheckTaskEntity> {
        launchGo({
            waitCheckTaskData.value = network.waitCheckTask(waitCheckTaskBean)
        }, showLoading = true)
        return waitCheckTaskData
    }

    fun stopCheckTask(
        stopCheckTaskBean: StopCheckTaskBean
    ): SingleLiveEvent<EmptyEntity> {
        launchGo({
            stopCheckTaskData.value = network.stopCheckTask(stopCheckTaskBean)
        }, showLoading = true)
        return stopCheckTaskData
    }

    /**
     * Like the member lookups, this passes showLoading = false, so refreshing the count does not
     * ask launchGo for loading the way the other check requests do.
     */
    fun getCheckTopRightCount(
            topRightBean: CheckTopRightBean
    ):SingleLiveEvent<CheckTopRightEntity>{
        launchGo({
            topRightData.value = network.getCheckTopRightCount(topRightBean)
        }, showLoading = false)
        return  topRightData
    }
}
