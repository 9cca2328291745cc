/*
 * Wraps the ServiceApi interface, which Retrofit implements, behind one HomeNetwork object that
 * callers reach through getInstance(). The first request made on that object triggers the lazy
 * mService, which calls homeNetworkServiceProvider once to build the ServiceApi proxy from
 * RetrofitClient.instance. Every request method is a suspend function that forwards to the
 * ServiceApi method of the same name and returns that method's result unchanged. Response types,
 * threading and error handling are therefore decided by ServiceApi and by the caller. Most methods
 * pass their argument straight through, while a few unpack fields from a bean into separate
 * parameters whose order must match ServiceApi.
 */
package com.vallavan.rdskj.app.network.repository

import com.vallavan.rdskj.app.network.RetrofitClient
import com.vallavan.rdskj.app.network.api.ServiceApi
import com.vallavan.rdskj.ui.check.entity.CheckScanBean
import com.vallavan.rdskj.ui.check.entity.CheckScanBeanDWM
import com.vallavan.rdskj.ui.check.entity.CheckTaskBean
import com.vallavan.rdskj.ui.check.entity.CheckTopRightBean
import com.vallavan.rdskj.ui.check.entity.CheckedHistoryBean
import com.vallavan.rdskj.ui.check.entity.CreateTaskBean
import com.vallavan.rdskj.ui.check.entity.CreateTaskDYMBean
import com.vallavan.rdskj.ui.check.entity.DifFormBean
import com.vallavan.rdskj.ui.check.entity.GetCommodityBean
import com.vallavan.rdskj.ui.check.entity.GetCommodityBeanDWM
import com.vallavan.rdskj.ui.check.entity.GetMemberBean
import com.vallavan.rdskj.ui.check.entity.SaveScanBean
import com.vallavan.rdskj.ui.check.entity.SaveScanBeanDWM
import com.vallavan.rdskj.ui.check.entity.StartCheckBean
import com.vallavan.rdskj.ui.check.entity.StopCheckBean
import com.vallavan.rdskj.ui.check.entity.StopCheckDWMBean
import com.vallavan.rdskj.ui.check.entity.StopCheckTaskBean
import com.vallavan.rdskj.ui.check.entity.WaitCheckListBean
import com.vallavan.rdskj.ui.check.entity.WaitCheckTaskBean
import com.vallavan.rdskj.ui.commoditywarehouse.entity.CommodityMainBean
import com.vallavan.rdskj.ui.commoditywarehouse.entity.GoodsAttrListBean
import com.vallavan.rdskj.ui.commoditywarehouse.entity.GoodsSearchBean
import com.vallavan.rdskj.ui.commoditywarehouse.entity.NearShopBean
import com.vallavan.rdskj.ui.commoditywarehouse.entity.ShoppingListBean
import com.vallavan.rdskj.ui.commoditywarehouse.entity.SpecialBean
import com.vallavan.rdskj.ui.login.entity.DeviceBindBean
import com.vallavan.rdskj.ui.login.entity.DeviceUnbindBean
import com.vallavan.rdskj.ui.main.entity.MainCountBean
import com.vallavan.rdskj.ui.main.entity.MainDataBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminByStateBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminNotifactionDetailBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminTaskDetailBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminWaitTaskBean
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentBean
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentNotifactionBean
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeNameListBean
import com.vallavan.rdskj.ui.new_shop_task.entity.CheckTaskDetailBean
import com.vallavan.rdskj.ui.new_shop_task.entity.CommitTaskBean
import com.vallavan.rdskj.ui.new_shop_task.entity.IsShopCloseCanCommitBean
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseCommitBean
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseShowBean
import com.vallavan.rdskj.ui.new_shop_task.entity.NotifactionBean
import com.vallavan.rdskj.ui.new_shop_task.entity.TaskDetailBean
import com.vallavan.rdskj.ui.new_shop_task.entity.UpdateNotifactionStatusBean
import com.vallavan.rdskj.ui.storagesystem.entity.AccessRecordBean
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListByFlownoBean
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListByMemberBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetProductKindListBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetProductListBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetRegCodeBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetShopListBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetWineBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetWineQueryBean
import com.vallavan.rdskj.ui.storagesystem.entity.SaveWineBean
import com.vallavan.rdskj.ui.storagesystem.entity.ScanMemberBean
import com.vallavan.rdskj.ui.storagesystem.entity.StockBean
import com.vallavan.rdskj.ui.worktime.entity.WorkDataBean
import com.vallavan.rdskj.ui.worktime.entity.WorkEditBean
import com.vallavan.rdskj.ui.worktime.entity.WorkRemarkEditBean
import com.vallavan.rdskj.ui.worktime.entity.WorkTimeBean

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response

/**
 * The class holds no request state besides the lazily built service, so one instance can serve any
 * number of concurrent coroutines. Its constructor is public, so code may still create instances
 * outside getInstance(), and each such instance builds its own ServiceApi on first use.
 */
class HomeNetwork {

    /**
     * The ServiceApi is built on the first request rather than at construction, so calling
     * getInstance() alone creates no Retrofit proxy. The default lazy mode locks during
     * initialisation, so concurrent first calls invoke homeNetworkServiceProvider only once per
     * HomeNetwork object.
     */
    private val mService: ServiceApi by lazy { homeNetworkServiceProvider() }

    companion object {
        /**
         * This holds the object handed out by getInstance(). It stays null until the first
         * getInstance() call and is never reset afterwards.
         */
        private var instance: HomeNetwork? = null

        // Double-checked creation of the shared instance
        fun getInstance(): HomeNetwork =
            instance ?: synchronized(this) {
                // This second null check inside the lock matters when two threads both see null
                // outside it. The first thread to enter creates the object and stores it with also
                // before returning, and the second thread then finds it set and returns the same
                // object.
                instance ?: HomeNetwork().also { instance = it }
            }
    }

    /**
     * These request methods take a pre-built String and hand it to ServiceApi as is. Any exception
     * thrown by the suspend call, such as a network failure, propagates to the caller because
     * nothing here catches it.
     */
    suspend fun login(params: String) = mService.login(params)

    suspend fun changePassword(params: String) = mService.changePassword(params)

    suspend fun feedBack(params: String) = mService.feedBack(params)

    suspend fun officeTtree(params: String) = mService.officeTtree(params)

    suspend fun officeTtreeUp(params: String) = mService.officeTtreeUp(params)

    suspend fun getTaskList(params: String) = mService.getTaskList(params)

    suspend fun getCollectDetailed(params: String) = mService.getCollectDetailed(params)

    suspend fun monitorList(params: String) = mService.monitorList(params)

    /**
     * From here the methods take a Map of string keys to string values. Key names and required
     * entries are set by whoever builds the map, and the map is passed on without being copied or
     * checked.
     */
    suspend fun getMissionList(map: Map<String, String>) = mService.getMissionList(map)

    suspend fun getDepartmentList(map: Map<String, String>) = mService.getDepartmentList(map)

    suspend fun getMissionDetailed(map: Map<String, String>) = mService.getMissionDetailed(map)

    suspend fun getDepartmentMissionDetailed(map: Map<String, String>) =
        mService.getDepartmentMissionDetailed(map)

    suspend fun getDepartmentListNext(map: Map<String, String>) =
        mService.getDepartmentListNext(map)

    suspend fun getDepartmentDetailed(map: Map<String, String>) =
        mService.getDepartmentDetailed(map)

    suspend fun updateMissionState(map: Map<String, String>) = mService.updateMissionState(map)

    suspend fun shopMonitorList(params: String) = mService.shopMonitorList(params)

    suspend fun getTaskInfo(params: String) = mService.getTaskInfo(params)

    suspend fun createOrder(params: String) = mService.createOrder(params)

    suspend fun deletePicture(params: String) = mService.deletePicture(params)

    suspend fun saveTaskOrder(params: String) = mService.saveTaskOrder(params)

    suspend fun nextStep(params: String) = mService.nextStep(params)

    /**
     * Unlike the String-based methods around it, commitTask takes a Map.
     */
    suspend fun commitTask(params: Map<String, String>) = mService.commitTask(params)

    /**
     * Each upload method takes one already-built MultipartBody.Part. The caller is responsible for
     * the part's form name, file name and media type.
     */
    suspend fun uploadPicture(part: MultipartBody.Part) = mService.uploadPicture(part)

    suspend fun newUploadPicture(part: MultipartBody.Part) = mService.newUploadPicture(part)

    suspend fun uploadVideo(part: MultipartBody.Part) = mService.uploadVideo(part)

    suspend fun taskcommit(params: String) = mService.taskcommit(params)

    suspend fun deleteOrder(params: String) = mService.deleteOrder(params)

    suspend fun getOrderDetailed(params: String) = mService.getOrderDetailed(params)

    suspend fun storeConfirm(params: String) = mService.storeConfirm(params)

    suspend fun storeRefuse(params: String) = mService.storeRefuse(params)

    //人员管理
    suspend fun getAdminList(params: String) = mService.getAdminList(params)

    suspend fun getShopName(params: String) = mService.getShopName(params)

    /**
     * From here the methods take entity beans that are handed to ServiceApi whole. How a bean
     * turns into a request depends on ServiceApi's annotations.
     */
    suspend fun getDateList(dataBean: WorkDataBean) = mService.getDateList(dataBean)

    /**
     * This method takes no argument, so any data identifying the member must be supplied by
     * ServiceApi or by the client configuration.
     */
    suspend fun getDateListForShopMember() = mService.getDateListForShopMember()

    suspend fun getCalendarList(dataBean: WorkTimeBean) = mService.getCalendarList(dataBean)

    suspend fun getShopMemberCalendarList(dataBean: WorkTimeBean) = mService.getShopMemberCalendarList(dataBean)

    suspend fun workEdit(dataBean: WorkEditBean) = mService.workEdit(dataBean)

    suspend fun workRemarkEdit(workRemarkEditBean: WorkRemarkEditBean) = mService.workRemarkEdit(workRemarkEditBean)

    //盘点
    suspend fun getMemberList(getMemberBean: GetMemberBean) = mService.getMemberList(getMemberBean)

    suspend fun getMemberListofDYM(getMemberBean: GetMemberBean) = mService.getMemberListofDYM(getMemberBean)

    suspend fun createTask(createTaskBean: CreateTaskBean) = mService.createTask(createTaskBean)

    suspend fun createTaskOfDYM(createTaskDYMBean: CreateTaskDYMBean) =
        mService.createTaskOfDYM(createTaskDYMBean)

    suspend fun saveScan(saveScanBean: SaveScanBean) = mService.saveScan(saveScanBean)

    suspend fun saveScanDWM(saveScanBean: SaveScanBeanDWM) = mService.saveScanDWM(saveScanBean)

    suspend fun getCommodityList(getCommodityBean: GetCommodityBean) =
        mService.getCommodityList(getCommodityBean)

    suspend fun getCommodityListDWM(getCommodityBean: GetCommodityBeanDWM) =
        mService.getCommodityListDWM(getCommodityBean)

    suspend fun getCheckScanList(checkScanBean: CheckScanBean) =
        mService.getCheckScanList(checkScanBean)

    suspend fun getCheckScanListDWM(checkScanBean: CheckScanBeanDWM) =
        mService.getCheckScanListDWM(checkScanBean)

    suspend fun checkMainData(dataBean: CheckTaskBean) = mService.checkMainData(dataBean)

    suspend fun startCheck(startCheckBean: StartCheckBean) = mService.startCheck(startCheckBean)

    suspend fun stopCheck(stopCheckBean: StopCheckBean) = mService.stopCheck(stopCheckBean)

    suspend fun stopCheckDWM(stopCheckDWMBean: StopCheckDWMBean) =
        mService.stopCheckDWM(stopCheckDWMBean)

    suspend fun waitCheckList(waitCheckListBean: WaitCheckListBean) =
        mService.waitCheckList(waitCheckListBean)

    suspend fun checkedHistory(checkedHistoryBean: CheckedHistoryBean) =
        mService.checkedHistory(checkedHistoryBean)

    /**
     * The bean is split into four arguments. Only id is converted with toString(), so the service
     * receives its string form, while pageNo, pageSize and seq pass through with their own types.
     */
    suspend fun getDifForm(difFormBean: DifFormBean) = mService.getDifForm(
        difFormBean.id.toString(),
        difFormBean.pageNo,
        difFormBean.pageSize,
        difFormBean.seq
    )

    /**
     * This method takes the same DifFormBean fields in the same order as getDifForm, so one bean
     * can drive both the list request and its count request with matching paging.
     */
    suspend fun stockDifCount(difFormBean: DifFormBean) = mService.stockDifCount(
        difFormBean.id.toString(),
        difFormBean.pageNo,
        difFormBean.pageSize,
        difFormBean.seq
    )

    suspend fun waitCheckTask(waitCheckTaskBean: WaitCheckTaskBean) =
        mService.waitCheckTask(waitCheckTaskBean)

    suspend fun stopCheckTask(stopCheckTaskBean: StopCheckTaskBean) =
        mService.stopCheckTask(stopCheckTaskBean)

    suspend fun getCheckTopRightCount(checkTopRightBean: CheckTopRightBean) =
        mService.getCheckTopRightCount(checkTopRightBean)
    //主页面
    suspend fun getMainDataList(dataBean : MainDataBean) = mService.getMainDataList(dataBean)

    suspend fun getCountList(dataBean: MainCountBean) = mService.getCountList(dataBean)

    suspend fun getnotifactionList(dataBean: NotifactionBean) = mService.getnotifactionList(dataBean)

    suspend fun getWaitTaskList(dataBean: NotifactionBean) = mService.getWaitTaskList(dataBean)
    suspend fun waitTaskCommit(bean: CommitTaskBean) = mService.waitTaskCommit(bean)
    suspend fun getTaskDetail(dataBean: TaskDetailBean) = mService.getTaskDetail(dataBean)
    suspend fun getAdminTaskDetail(dataBean: AdminTaskDetailBean) = mService.getAdminTaskDetail(dataBean)
    suspend fun updataNotifactionStatus(bean: UpdateNotifactionStatusBean) = mService.updataNotifactionStatus(bean)
    suspend fun deviceBind(dataBean: DeviceBindBean) = mService.deviceBind(dataBean)
    suspend fun deviceUnbind(dataBean: DeviceUnbindBean) = mService.deviceUnbind(dataBean)

    //夜间闭店
    suspend fun getNightCloseCommitData(bean:NightCloseCommitBean) = mService.getNightCloseCommitData(bean)
    suspend  fun getNightCloseShowData(bean: NightCloseShowBean) = mService.getNightCloseShowData(bean)

    //商品管理
    suspend fun getCommodityWareHouseMainData(bean: CommodityMainBean) = mService.getCommodityWareHouseMainData(bean)
    suspend fun getCommodityWareHouseSpecialData(bean: SpecialBean) = mService.getCommodityWareHouseSpecialData(bean)
    suspend fun SearchGoodsListData(bean: GoodsSearchBean) = mService.SearchGoodsListData(bean)
    suspend fun getShoppingListData(bean: ShoppingListBean) = mService.getShoppingListData(bean)
    suspend fun getNearShopStockNum(bean: NearShopBean) = mService.getNearShopStockNum(bean)

    suspend fun checkTaskDetail(bean: CheckTaskDetailBean) = mService.checkTaskDetail(bean)
    /**
     * The explicit return type hands back Retrofit's raw Response instead of a parsed body. A
     * non-2xx status therefore does not throw, and the caller must check isSuccessful(). On
     * success the caller reads the ResponseBody, which is Closeable and should be closed after
     * reading. On failure body() is null and errorBody() holds the content.
     */
    suspend fun downloadFileWithDynamicUrlAsync(url:String): Response<ResponseBody>
    = mService.downloadFileWithDynamicUrlAsync(url)
    suspend fun getDeapatMentMainTaskData(bean: NewDepartmentBean) = mService.getDeapatMentMainTaskData(bean)
    suspend fun getDeapatMentMainNotifactionData(bean: NewDepartmentNotifactionBean) = mService.getDeapatMentMainNotifactionData(bean)
    suspend fun getOfficeNameList(type: OfficeNameListBean) = mService.getOfficeNameList(type)
    suspend fun getAdminWaitTaskList(bean: AdminWaitTaskBean) = mService.getAdminWaitTaskList(bean)
    suspend fun getAdminWaitTaskListByState(bean: AdminByStateBean) = mService.getAdminWaitTaskListByState(bean)
    suspend fun getAdminNotifactionDetail(bean: AdminNotifactionDetailBean) = mService.getAdminNotifactionDetail(bean)

    //闭店
    suspend fun isCloseShopCanCommit(bean: IsShopCloseCanCommitBean) = mService.isCloseShopCanCommit(bean)

    //商品仓储,
    suspend fun getGoodsAttrTitle() = mService.getGoodsAttrTitle()
    suspend fun getKindList() = mService.getKindList()
    suspend fun getScreenList()=mService.getScreenList()
    suspend fun getGoodsAttrList(bean: GoodsAttrListBean) = mService.getGoodsAttrList(bean)
    suspend fun saveWine(bean: SaveWineBean) = mService.saveWine(bean)
    /**
     * Only bean.commodity reaches the service, and any other fields on GetProductListBean are
     * ignored.
     */
    suspend fun getProductList(bean: GetProductListBean) = mService.getProductList(bean.commodity)
    /**
     * Only bean.type is sent, and nothing else on the bean is used.
     */
    suspend fun getProductKindList(bean: GetProductKindListBean) =
        mService.getProductKindList(bean.type)

    suspend fun getWine(bean: GetWineBean) = mService.getWine(bean)
    /**
     * The five fields are passed in a fixed order that must match ServiceApi's parameter order. If
     * several of them share a type, swapping two would still compile but send values under the
     * wrong names.
     */
    suspend fun getWineQuery(bean: GetWineQueryBean) =
        mService.getWineQuery(bean.officeId,bean.clientName,bean.clientPhone,bean.inClientPhone,bean.clientCardNumber)

    //挂酒，扣数
    suspend fun getRegCode(bean: GetRegCodeBean) = mService.getRegCode(bean.userPhone)
    /**
     * Here the card number comes before officeId. That is the reverse of getWineQuery, where
     * officeId is passed first.
     */
    suspend fun scanMember(bean: ScanMemberBean) = mService.scanMember(bean.clientCardNumber,bean.officeId)
    suspend fun findProductListByMember(bean: FindProductListByMemberBean) =
        mService.findProductListByMember(bean)

    suspend fun findProductListByFlowno(bean: FindProductListByFlownoBean) =
        mService.findProductListByFlowno(bean)

    //店铺名称
    suspend fun getShopList(bean: GetShopListBean) = mService.getShopList(bean)

    //存取记录
    suspend fun getAccessRecord(bean: AccessRecordBean) = mService.getAccessRecord(bean)

    //宝柜存量
    suspend fun getStockList(bean: StockBean) = mService.getStockList(bean)


    }

/**
 * This top-level lambda is what mService's lazy block invokes. Because it is internal, any code in
 * the module can call it to obtain another ServiceApi built from RetrofitClient.instance. It runs
 * once for each HomeNetwork object through the lazy delegate, but its body runs again on every
 * direct invocation.
 */
internal val homeNetworkServiceProvider: () -> ServiceApi = {
    RetrofitClient.instance.create(ServiceApi::class.java)
}
