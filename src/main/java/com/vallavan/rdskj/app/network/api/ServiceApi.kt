/*
 * Declares the Retrofit service through which the app reaches its back ends; every method is a
 * suspend function, so each call makes one HTTP request inside a coroutine and returns the
 * converted response. Two request styles are mixed here. Methods on relative paths send their
 * whole payload as one string in the "params" query parameter, or as a query map, and get back a
 * BaseResult wrapper. Methods on absolute URLs send a bean as the request body, which the
 * configured converter serializes, and many of them return a bare entity with no wrapper. The
 * interface keeps no state: a Retrofit instance builds the implementation, and callers pick
 * whichever method they need.
 */
package com.vallavan.rdskj.app.network.api

import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.ui.administrator.entity.AdministratorsEntity
import com.vallavan.rdskj.ui.administrator.entity.ShopSelectEntity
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
import com.vallavan.rdskj.ui.check.entity.DifFormEntity
import com.vallavan.rdskj.ui.check.entity.EmptyEntity
import com.vallavan.rdskj.ui.check.entity.GetCommodityBean
import com.vallavan.rdskj.ui.check.entity.GetCommodityBeanDWM
import com.vallavan.rdskj.ui.check.entity.GetMemberBean
import com.vallavan.rdskj.ui.check.entity.MemberWithBidEntity
import com.vallavan.rdskj.ui.check.entity.SaveScanBean
import com.vallavan.rdskj.ui.check.entity.SaveScanBeanDWM
import com.vallavan.rdskj.ui.check.entity.StartCheckBean
import com.vallavan.rdskj.ui.check.entity.StopCheckBean
import com.vallavan.rdskj.ui.check.entity.StopCheckDWMBean
import com.vallavan.rdskj.ui.check.entity.StopCheckTaskBean
import com.vallavan.rdskj.ui.check.entity.WaitCheckListBean
import com.vallavan.rdskj.ui.check.entity.WaitCheckListEntity
import com.vallavan.rdskj.ui.check.entity.WaitCheckTaskBean
import com.vallavan.rdskj.ui.check.entity.WaitCheckTaskEntity
import com.vallavan.rdskj.ui.commoditywarehouse.entity.CommodityMainBean
import com.vallavan.rdskj.ui.commoditywarehouse.entity.CommodityMainEntity
import com.vallavan.rdskj.ui.commoditywarehouse.entity.GoodsAttrEntity
import com.vallavan.rdskj.ui.commoditywarehouse.entity.GoodsAttrListBean
import com.vallavan.rdskj.ui.commoditywarehouse.entity.GoodsSearchBean
import com.vallavan.rdskj.ui.commoditywarehouse.entity.GoodsSearchEntity
import com.vallavan.rdskj.ui.commoditywarehouse.entity.KindEntity
import com.vallavan.rdskj.ui.commoditywarehouse.entity.NearShopBean
import com.vallavan.rdskj.ui.commoditywarehouse.entity.NearShopEntity
import com.vallavan.rdskj.ui.commoditywarehouse.entity.ShoppingListBean
import com.vallavan.rdskj.ui.commoditywarehouse.entity.ShoppingListEntity
import com.vallavan.rdskj.ui.commoditywarehouse.entity.SpecialBean
import com.vallavan.rdskj.ui.login.entity.DeviceBindBean
import com.vallavan.rdskj.ui.login.entity.DeviceUnbindBean
import com.vallavan.rdskj.ui.login.entity.LoginEntity
import com.vallavan.rdskj.ui.main.entity.MainCountBean
import com.vallavan.rdskj.ui.main.entity.MainCountEntity
import com.vallavan.rdskj.ui.main.entity.MainDataBean
import com.vallavan.rdskj.ui.main.entity.MainDataEntity
import com.vallavan.rdskj.ui.missionPlatform.entity.DepartmentDetailedEntity
import com.vallavan.rdskj.ui.missionPlatform.entity.DepartmentEntity
import com.vallavan.rdskj.ui.missionPlatform.entity.DepartmentMissionDetailed
import com.vallavan.rdskj.ui.missionPlatform.entity.DepartmentMissionEntity
import com.vallavan.rdskj.ui.missionPlatform.entity.MissionDetailed
import com.vallavan.rdskj.ui.missionPlatform.entity.MissionEntity
import com.vallavan.rdskj.ui.monitor.entity.AddTaskEntity
import com.vallavan.rdskj.ui.monitor.entity.CollectDetailedEntity
import com.vallavan.rdskj.ui.monitor.entity.MonitorEntity
import com.vallavan.rdskj.ui.monitor.entity.NextStepEntity
import com.vallavan.rdskj.ui.monitor.entity.OrderDetailedEntity
import com.vallavan.rdskj.ui.monitor.entity.SaveTaskEntity
import com.vallavan.rdskj.ui.monitor.entity.ShopNameEntity
import com.vallavan.rdskj.ui.monitor.entity.UploadPictureEntity
import com.vallavan.rdskj.ui.monitor.entity.UploadVideoEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminByStateBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminNotifactionDetailBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminTaskDetailBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminWaitTaskBean
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminWaitTaskEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.CheckTaskDeatilEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentBean
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.NewDepartmentNotifactionBean
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeListEntity
import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeNameListBean
import com.vallavan.rdskj.ui.new_admin_task.entity.TaskDetailEntity
import com.vallavan.rdskj.ui.new_shop_task.entity.CheckTaskDetailBean
import com.vallavan.rdskj.ui.new_shop_task.entity.CommitTaskBean
import com.vallavan.rdskj.ui.new_shop_task.entity.IsShopCloseCanCommitBean
import com.vallavan.rdskj.ui.new_shop_task.entity.IsShopCloseCanCommitEntity
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseCommitBean
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseShowBean
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseShowEntity
import com.vallavan.rdskj.ui.new_shop_task.entity.NotifactionBean
import com.vallavan.rdskj.ui.new_shop_task.entity.NotifactionEntity
import com.vallavan.rdskj.ui.new_shop_task.entity.TaskDetailBean
import com.vallavan.rdskj.ui.new_shop_task.entity.UpdateNotifactionStatusBean
import com.vallavan.rdskj.ui.new_shop_task.entity.WaitTaskEntity
import com.vallavan.rdskj.ui.storagesystem.entity.AccessRecordBean
import com.vallavan.rdskj.ui.storagesystem.entity.AccessRecordEntity
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListByFlownoBean
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListByFlownoEntity
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListByMemberBean
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListByMemberEntity
import com.vallavan.rdskj.ui.storagesystem.entity.GetProductKindListEntity
import com.vallavan.rdskj.ui.storagesystem.entity.GetProductListEntity
import com.vallavan.rdskj.ui.storagesystem.entity.GetRegCodeEntity
import com.vallavan.rdskj.ui.storagesystem.entity.GetShopListBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetShopListEntity
import com.vallavan.rdskj.ui.storagesystem.entity.GetWineBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetWineEntity
import com.vallavan.rdskj.ui.storagesystem.entity.GetWineQueryEntity
import com.vallavan.rdskj.ui.storagesystem.entity.SaveWineBean
import com.vallavan.rdskj.ui.storagesystem.entity.SaveWineEntity
import com.vallavan.rdskj.ui.storagesystem.entity.ScanMemberEntity
import com.vallavan.rdskj.ui.storagesystem.entity.StockBean
import com.vallavan.rdskj.ui.storagesystem.entity.StockEntity
import com.vallavan.rdskj.ui.task.entity.CreateOrderEntity
import com.vallavan.rdskj.ui.task.entity.TaskInfoEntity
import com.vallavan.rdskj.ui.worktime.entity.DateBean
import com.vallavan.rdskj.ui.worktime.entity.ShopMemberWorkTimeEntity
import com.vallavan.rdskj.ui.worktime.entity.WorkDataBean
import com.vallavan.rdskj.ui.worktime.entity.WorkEditBean
import com.vallavan.rdskj.ui.worktime.entity.WorkEditEntity
import com.vallavan.rdskj.ui.worktime.entity.WorkRemarkEditBean
import com.vallavan.rdskj.ui.worktime.entity.WorkTimeBean
import com.vallavan.rdskj.ui.worktime.entity.WorkTimeEntity

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit.create generates the implementation. In a suspend method whose return type is not
 * Response, a non-2xx status is thrown as HttpException and a transport failure as IOException, so
 * callers must catch around each call. Only downloadFileWithDynamicUrlAsync returns the status
 * instead of throwing.
 */
interface ServiceApi {

    /**
     * The params string is URL-encoded into the query string, and the POST goes out with an empty
     * body. Every method from here through storeRefuse works the same way, so payload size is
     * bounded by the URL length the server accepts.
     */
    @POST("User/Login")
    suspend fun login(@Query("params") data: String): BaseResult<LoginEntity>

    /**
     * The data type is Any, so whatever payload comes back keeps the untyped form the converter
     * gives it, and callers must cast it before use.
     */
    @POST("User/editUserPassWord")
    suspend fun changePassword(@Query("params") data: String): BaseResult<Any>

    /**
     * Sent under the same single "params" key as login; the caller must serialize the feedback
     * content into that one string.
     */
    @POST("User/feedBack")
    suspend fun feedBack(@Query("params") data: String): BaseResult<Any>


    /**
     * 选店上下级
     */
    @POST("User/officeTtree")
    suspend fun officeTtree(@Query("params") data: String): BaseResult<ShopSelectEntity>
    /**
     * Returns the same ShopSelectEntity as officeTtree, so one result handler can serve both
     * requests.
     */
    @POST("User/officeTtreeUp")
    suspend fun officeTtreeUp(@Query("params") data: String): BaseResult<ShopSelectEntity>

    /**
     * Returns MonitorEntity; shopMonitorList returns the same type from a different path, so list
     * adapters can be shared between the two.
     */
    @POST("order/queryOrder")
    suspend fun monitorList(@Query("params") data: String): BaseResult<MonitorEntity>

    /**
     * Same payload style and entity as monitorList, but a separate server path.
     */
    @POST("order/queryStationOrder")
    suspend fun shopMonitorList(@Query("params") data: String): BaseResult<MonitorEntity>

    /**
     * Hits the system-level order query and is parsed into AdministratorsEntity rather than
     * MonitorEntity.
     */
    @POST("order/queryOrderBySystem")
    suspend fun getAdminList(@Query("params") data: String): BaseResult<AdministratorsEntity>

    /**
     * Only the BaseResult wrapper carries meaning here, because the data type is Any.
     */
    @POST("order/deleteOrder")
    suspend fun deleteOrder(@Query("params") data: String): BaseResult<Any>

    /**
     * The CreateOrderEntity in the result is the only typed response among the order write calls.
     */
    @POST("order/createOrder")
    suspend fun createOrder(@Query("params") data: String): BaseResult<CreateOrderEntity>

    /**
     * Requests the detail list for an order, while getOrderDetailed fetches a single detail; the
     * two return different entities.
     */
    @POST("order/queryOrderDetailList")
    suspend fun getCollectDetailed(@Query("params") data: String): BaseResult<CollectDetailedEntity>

    /**
     * Returns OrderDetailedEntity for one detail record.
     */
    @POST("order/queryOrderDetail")
    suspend fun getOrderDetailed(@Query("params") data: String): BaseResult<OrderDetailedEntity>

    /**
     * The method name says save, but it posts to the createOrderDetail path and returns
     * SaveTaskEntity.
     */
    @POST("order/createOrderDetail")
    suspend fun saveTaskOrder(@Query("params") data: String): BaseResult<SaveTaskEntity>

    /**
     * Posts to commitOrder and returns NextStepEntity. This is a different path from
     * commitOrderState, which taskcommit uses.
     */
    @POST("order/commitOrder")
    suspend fun nextStep(@Query("params") data: String): BaseResult<NextStepEntity>

    /**
     * Returns TaskInfoEntity from the supervis path group, not from the order group.
     */
    @POST("supervis/queryUserTask")
    suspend fun getTaskInfo(@Query("params") data: String): BaseResult<TaskInfoEntity>

    /**
     * 请求催促表
     */
    @POST("supervis/querySuperviseList")
    suspend fun getTaskList(@Query("params") data: String): BaseResult<AddTaskEntity>

    /**
     * 请求我的店铺
     */
    @POST("supervis/queryStation")
    suspend fun getShopName(@Query("params") data: String): BaseResult<ShopNameEntity>

    /**
     * Posts to commitOrderState with a BaseResult<Any>, so callers can only check the wrapper to
     * see the outcome.
     */
    @POST("order/commitOrderState")
    suspend fun taskcommit(@Query("params") data: String): BaseResult<Any>

    /**
     * The confirm and refuse calls take the same "params" string and both return an untyped
     * BaseResult.
     */
    @POST("order/confirmOrder")
    suspend fun storeConfirm(@Query("params") data: String): BaseResult<Any>

    /**
     * The refuse counterpart of storeConfirm, on its own path.
     */
    @POST("order/refuseOrder")
    suspend fun storeRefuse(@Query("params") data: String): BaseResult<Any>

    /**
     * 删除图片
     */
    @POST("Photo/deletePhoto")
    suspend fun deletePicture(@Query("photoUrl") photoUrl: String): BaseResult<Any>

    /**
     * 上传图片
     */
    @Multipart
    @POST("Photo/uploadPhoto")
    suspend fun uploadPicture(
        @Part part: MultipartBody.Part
    ): BaseResult<UploadPictureEntity>

    @Multipart
    @POST("https://vip.retail.example/pb/upload/photo")
    suspend fun newUploadPicture(
        @Part part: MultipartBody.Part
    ): BaseResult<UploadPictureEntity>

    /**
     * 上传视频
     */
    @Multipart
    @POST("Photo/uploadVideo")
    suspend fun uploadVideo(
        @Part part: MultipartBody.Part
    ): BaseResult<UploadVideoEntity>


    /**
     * The whole body is converted straight into NewDepartmentEntity with no BaseResult wrapper, so
     * any status the server sends has to be read from that entity.
     */
    @POST("https://vip.retail.example/pb/api/task/roleFindHomePage/total/find")
    suspend fun getDeapatMentMainNotifactionData(@Body bean: NewDepartmentNotifactionBean): NewDepartmentEntity

    /**
     * Returns the same NewDepartmentEntity as the notification call above, but takes a
     * NewDepartmentBean and posts to a different path.
     */
    @POST("https://vip.retail.example/pb/api/task/taskFeedback/findHome")
    suspend fun getDeapatMentMainTaskData(@Body bean: NewDepartmentBean): NewDepartmentEntity

    /**
     * Posts to the same endpoint as getOfficeNameList but declares Any, so the caller gets an
     * untyped value back and must cast it.
     */
    @POST("https://vip.retail.example/pb/api/sysDict/findBySysDict")
    suspend fun getDeapartMentList(@Body bean: NewDepartmentBean): Any

    /**
     * A typed twin of getDeapartMentList: the same endpoint, with an OfficeNameListBean body that
     * is parsed into OfficeListEntity.
     */
    @POST("https://vip.retail.example/pb/api/sysDict/findBySysDict")
    suspend fun getOfficeNameList(@Body bean: OfficeNameListBean): OfficeListEntity

    /**
     * Filters the admin task feedback by state, while getAdminWaitTaskList queries pending items.
     * Both return AdminWaitTaskEntity.
     */
    @POST("https://vip.retail.example/pb/api/task/taskFeedback/queryByState")
    suspend fun getAdminWaitTaskListByState(@Body bean: AdminByStateBean): AdminWaitTaskEntity

    /**
     * Shares its result type with getAdminWaitTaskListByState and getAdminNotifactionDetail, so a
     * single list renderer fits all three.
     */
    @POST("https://vip.retail.example/pb/api/task/taskFeedback/queryPending")
    suspend fun getAdminWaitTaskList(@Body bean: AdminWaitTaskBean): AdminWaitTaskEntity

    /**
     * Takes the same NotifactionBean as getnotifactionList but posts to the feedback list path and
     * returns WaitTaskEntity.
     */
    @POST("https://vip.retail.example/pb/api/task/taskFeedback/list")
    suspend fun getWaitTaskList(@Body dataBean: NotifactionBean): WaitTaskEntity

    /**
     * Asks the close-store record service whether a record may be committed. It returns its own
     * entity, separate from the add call below.
     */
    @POST("https://vip.retail.example/pb/api/task/taskCloseStoreRecord/queryIsCommit")
    suspend fun isCloseShopCanCommit(@Body bean: IsShopCloseCanCommitBean): IsShopCloseCanCommitEntity

    /**
     * Unlike most absolute-URL calls, this one is wrapped in BaseResult, with a String payload.
     */
    @POST("https://vip.retail.example/pb/api/task/taskCloseStoreRecord/add")
    suspend fun getNightCloseCommitData(@Body bean: NightCloseCommitBean): BaseResult<String>

    /**
     * Reads close-store records back into NightCloseShowEntity, with no wrapper.
     */
    @POST("https://vip.retail.example/pb/api/task/taskCloseStoreRecord/find")
    suspend fun getNightCloseShowData(@Body bean: NightCloseShowBean): NightCloseShowEntity

    /**
     * The detail for an admin notification is parsed into AdminWaitTaskEntity, the same type the
     * admin waiting-task lists use.
     */
    @POST("https://vip.retail.example/pb/api/task/roleFindHomePageDetails/total/find")
    suspend fun getAdminNotifactionDetail(@Body bean: AdminNotifactionDetailBean): AdminWaitTaskEntity

    /**
     * Returns NotifactionEntity for the same bean type that getWaitTaskList sends.
     */
    @POST("https://vip.retail.example/pb/api/task/notice/total/find")
    suspend fun getnotifactionList(@Body dataBean: NotifactionBean): NotifactionEntity

    /**
     * getTaskDetail and getAdminTaskDetail post to the same endpoint and both return
     * TaskDetailEntity. Only the body bean differs between them.
     */
    @POST("https://vip.retail.example/pb/api/task/notice/details/find")
    suspend fun getTaskDetail(@Body dataBean: TaskDetailBean): TaskDetailEntity

    /**
     * The admin variant: same endpoint and same result type as getTaskDetail, with an
     * AdminTaskDetailBean body.
     */
    @POST("https://vip.retail.example/pb/api/task/notice/details/find")
    suspend fun getAdminTaskDetail(@Body dataBean: AdminTaskDetailBean): TaskDetailEntity

    /**
     * Reads the feedback records and returns CheckTaskDeatilEntity, whose name is spelled as
     * declared.
     */
    @POST("https://vip.retail.example/pb/api/task/taskFeedbackRecord/find")
    suspend fun checkTaskDetail(@Body bean: CheckTaskDetailBean): CheckTaskDeatilEntity

    /**
     * Posts to the record path and wraps a String payload in BaseResult.
     */
    @POST("https://vip.retail.example/pb/api/task/taskFeedbackRecord/record")
    suspend fun waitTaskCommit(@Body bean: CommitTaskBean): BaseResult<String>

    /**
     * getMainDataList and getCountList post to sibling paths, find and findCount, under the same
     * homepage group.
     */
    @POST("https://vip.retail.example/pb/api/task/homepage/total/find")
    suspend fun getMainDataList(@Body dataBean: MainDataBean): MainDataEntity

    /**
     * Returns MainCountEntity, with no BaseResult wrapper.
     */
    @POST("https://vip.retail.example/pb/api/task/homepage/total/findCount")
    suspend fun getCountList(@Body dataBean: MainCountBean): MainCountEntity

    /**
     * Uses the same WorkTimeBean as getCalendarList but queries user logs and returns one
     * ShopMemberWorkTimeEntity instead of a list.
     */
    @POST("https://vip.retail.example/pb/api/attendance/user/log/find")
    suspend fun getShopMemberCalendarList(@Body dataBean: WorkTimeBean): BaseResult<ShopMemberWorkTimeEntity>

    /**
     * The office-level log query returns its data as List<WorkTimeEntity> inside BaseResult.
     */
    @POST("https://vip.retail.example/pb/api/attendance/office/log/find")
    suspend fun getCalendarList(@Body dataBean: WorkTimeBean): BaseResult<List<WorkTimeEntity>>

    /**
     * Device binding and unbinding go to a different host from the other absolute-URL calls.
     */
    @POST("https://m.retail.example/server/api/mi/device/bind")
    suspend fun deviceBind(@Body dataBean: DeviceBindBean): BaseResult<Any>

    /**
     * Mirrors deviceBind, with its own bean type and the same untyped BaseResult.
     */
    @POST("https://m.retail.example/server/api/mi/device/unbind")
    suspend fun deviceUnbind(@Body dataBean: DeviceUnbindBean): BaseResult<Any>

    /**
     * getDateList and getDateListForShopMember both yield BaseResult<List<DateBean>>, from
     * office-level and user-level paths.
     */
    @POST("https://vip.retail.example/pb/api/attendance/office/calendar/find")
    suspend fun getDateList(@Body dataBean: WorkDataBean): BaseResult<List<DateBean>>

    /**
     * Takes no parameters, so the POST carries no query and an empty body.
     */
    @POST("https://vip.retail.example/pb/api/attendance/user/calendar/find")
    suspend fun getDateListForShopMember(): BaseResult<List<DateBean>>

    /**
     * workEdit and workRemarkEdit return the same list type, so one handler can process the result
     * of either edit.
     */
    @POST("https://vip.retail.example/pb/api/attendance/user/log/edit")
    suspend fun workEdit(@Body dataBean: WorkEditBean): BaseResult<List<WorkEditEntity>>

    /**
     * Posts to the remark path with a WorkRemarkEditBean body.
     */
    @POST("https://vip.retail.example/pb/api/attendance/user/log/remark")
    suspend fun workRemarkEdit(@Body workRemarkEditBean: WorkRemarkEditBean): BaseResult<List<WorkEditEntity>>

    /**
     * Returns CheckMainEntity directly, with no BaseResult wrapper.
     */
    @POST("https://vip.retail.example/pb/api/inventory/summary/total/find")
    suspend fun checkMainData(@Body checkTaskBean: CheckTaskBean): CheckMainEntity

    /**
     * Returns CheckHistoryEntity for the cycle task history.
     */
    @POST("https://vip.retail.example/pb/api/inventory/cycle/task/history/find")
    suspend fun checkedHistory(@Body checkedHistoryBean: CheckedHistoryBean): CheckHistoryEntity

    /**
     * Has no body, and shares its endpoint with getGoodsAttrTitle, which declares Any? instead of
     * KindEntity.
     */
    @POST("https://vip.retail.example/erp/api/good/database/goodAttributeList/find")
    suspend fun getScreenList(): KindEntity

    /**
     * Store-service calls such as this one return their own entity types, never BaseResult.
     */
    @POST("https://vip.retail.example/store/api/storeWineLog/storeWineLogList")
    suspend fun getAccessRecord(@Body bean: AccessRecordBean): AccessRecordEntity

    /**
     * findProductListByFlowno and findProductListByMember query the same service group, keyed by
     * flow number or by member.
     */
    @POST("https://vip.retail.example/store/api/hd/findFlownoList")
    suspend fun findProductListByFlowno(@Body bean: FindProductListByFlownoBean): FindProductListByFlownoEntity

    /**
     * Returns FindProductListByMemberEntity.
     */
    @POST("https://vip.retail.example/store/api/hd/findMemberList")
    suspend fun findProductListByMember(@Body bean: FindProductListByMemberBean): FindProductListByMemberEntity

    /**
     * A GET whose single "type" query parameter selects which dictionary list comes back.
     */
    @GET("https://vip.retail.example/store/api/dict/findList")
    suspend fun getProductKindList(@Query("type") type: String): GetProductKindListEntity

    /**
     * getWine posts to obtain/saveUserAlcohol, while saveWine posts to saveUserAlcohol. The two
     * paths differ only by that segment.
     */
    @POST("https://vip.retail.example/store/api/storeWine/obtain/saveUserAlcohol")
    suspend fun getWine(@Body bean: GetWineBean): GetWineEntity

    /**
     * Returns SaveWineEntity, with no wrapper.
     */
    @POST("https://vip.retail.example/store/api/storeWine/saveUserAlcohol")
    suspend fun saveWine(@Body bean: SaveWineBean): SaveWineEntity

    @GET("https://vip.retail.example/store/api/storeWine/solrCommSelect")
    suspend fun getProductList(@Query("commodity") commodity: String?): GetProductListEntity

    /**
     * Both query values are non-null. An empty string is still sent, as a parameter with an empty
     * value.
     */
    @GET("https://vip.retail.example/store/api/storeWine/queryUser")
    suspend fun scanMember(
        @Query("clientCardNumber") clientCardNumber: String,
        @Query("officeId") officeId: String
    ): ScanMemberEntity

    /**
     * The phone number travels in the URL query, not in a body.
     */
    @GET("https://vip.retail.example/store/api/storeWine/sms/getCode")
    suspend fun getRegCode(@Query("userPhone") userPhone: String): GetRegCodeEntity

    /**
     * All five parameters are required non-null strings, so a caller without a value must pass an
     * empty string, which is still sent as "name=".
     */
    @GET("https://vip.retail.example/store/api/storeWine/takenUserAlcohol")
    suspend fun getWineQuery(
        @Query("officeId") officeId: String, @Query("clientName") clientName: String,
        @Query("clientPhone") clientPhone: String, @Query("inClientPhone") inClientPhone: String,
        @Query("clientCardNumber") clientCardNumber: String
    ): GetWineQueryEntity

    /**
     * Posts a GetShopListBean to the storeWineLog group and returns GetShopListEntity.
     */
    @POST("https://vip.retail.example/store/api/storeWineLog/storeWineLogName")
    suspend fun getShopList(@Body bean: GetShopListBean): GetShopListEntity

    /**
     * Returns BaseResult<Any>, while createTaskOfDYM returns EmptyEntity, so the two creation
     * calls report their outcome in different shapes.
     */
    @POST("https://vip.retail.example/pb/api/inventory/task/create")
    suspend fun createTask(@Body createTaskBean: CreateTaskBean): BaseResult<Any>

    /**
     * getMemberList and getMemberListofDYM share both the request and the response type, but post
     * to summary and cycle/summary paths respectively.
     */
    @POST("https://vip.retail.example/pb/api/inventory/summary/staff/find")
    suspend fun getMemberList(@Body getmemberBean: GetMemberBean): MemberWithBidEntity

    /**
     * EmptyEntity is the result type for the inventory state changes and scan saves in this group.
     */
    @POST("https://vip.retail.example/pb/api/inventory/summary/star/update")
    suspend fun startCheck(@Body startCheckBean: StartCheckBean): EmptyEntity

    /**
     * getCheckScanList and getCheckScanListDWM both return CheckScanListEntity and differ only in
     * bean type and path.
     */
    @POST("https://vip.retail.example/pb/api/inventory/good/find")
    suspend fun getCheckScanList(@Body checkScanBean: CheckScanBean): CheckScanListEntity

    /**
     * saveScan writes to the good/create path, while saveScanDWM writes to the cycle path.
     */
    @POST("https://vip.retail.example/pb/api/inventory/good/create")
    suspend fun saveScan(@Body saveScanBean: SaveScanBean): EmptyEntity

    /**
     * stopCheck, stopCheckDWM and stopCheckTask post to three different end/update paths, each
     * with its own bean.
     */
    @POST("https://vip.retail.example/pb/api/inventory/summary/end/update")
    suspend fun stopCheck(@Body stopCheckBean: StopCheckBean): EmptyEntity

    /**
     * Has the same result type as getCommodityListDWM, on the non-cycle path.
     */
    @POST("https://vip.retail.example/pb/api/inventory/summary/good/find")
    suspend fun getCommodityList(@Body getCommodityBean: GetCommodityBean): CommodityListEntity

    /**
     * Returns WaitCheckListEntity from the cycle task totals path.
     */
    @POST("https://vip.retail.example/pb/api/inventory/cycle/task/total/find")
    suspend fun waitCheckList(@Body waitCheckListBean: WaitCheckListBean): WaitCheckListEntity

    /**
     * Lists waiting goods for a cycle task.
     */
    @POST("https://vip.retail.example/pb/api/inventory/cycle/waiting/good/find")
    suspend fun waitCheckTask(@Body waitCheckTaskBean: WaitCheckTaskBean): WaitCheckTaskEntity

    /**
     * Returns the per-type counts in CheckTopRightEntity.
     */
    @POST("https://vip.retail.example/pb/api/inventory/cycle/type/find")
    suspend fun getCheckTopRightCount(@Body checkTopRightBean: CheckTopRightBean): CheckTopRightEntity

    /**
     * Creates a cycle task and returns EmptyEntity, unlike createTask.
     */
    @POST("https://vip.retail.example/pb/api/inventory/cycle/task/create")
    suspend fun createTaskOfDYM(@Body createTaskDYMBean: CreateTaskDYMBean): EmptyEntity

    /**
     * Shares its bean and entity with getMemberList, but on the cycle summary path.
     */
    @POST("https://vip.retail.example/pb/api/inventory/cycle/summary/staff/find")
    suspend fun getMemberListofDYM(@Body getmemberBean: GetMemberBean): MemberWithBidEntity

    /**
     * The Kotlin parameter is named pageNO, but the query key comes from the annotation, so the
     * server receives pageNo.
     */
    @GET("https://vip.retail.example/pb/app/inventory/cycle/search")
    suspend fun getDifForm(
        @Query("id") id: String,
        @Query("pageNo") pageNO: Int,
        @Query("pageSize") pageSize: Int,
        @Query("seq") seq: Int
    ): DifFormEntity

    /**
     * Takes the same parameters and returns the same DifFormEntity as getDifForm; only the path
     * differs, record/search instead of cycle/search.
     */
    @GET("https://vip.retail.example/pb/app/inventory/record/search")
    suspend fun stockDifCount(
        @Query("id") id: String,
        @Query("pageNo") pageNO: Int,
        @Query("pageSize") pageSize: Int,
        @Query("seq") seq: Int
    ): DifFormEntity

    /**
     * Posts a StopCheckDWMBean to the cycle summary end/update path.
     */
    @POST("https://vip.retail.example/pb/api/inventory/cycle/summary/end/update")
    suspend fun stopCheckDWM(@Body stopCheckDWMBean: StopCheckDWMBean): EmptyEntity

    /**
     * Ends a cycle task, as opposed to a cycle summary.
     */
    @POST("https://vip.retail.example/pb/api/inventory/cycle/task/end/update")
    suspend fun stopCheckTask(@Body stopCheckTaskBean: StopCheckTaskBean): EmptyEntity

    /**
     * The cycle counterpart of getCheckScanList.
     */
    @POST("https://vip.retail.example/pb/api/inventory/cycle/good/find")
    suspend fun getCheckScanListDWM(@Body checkScanBean: CheckScanBeanDWM): CheckScanListEntity

    /**
     * The cycle counterpart of saveScan.
     */
    @POST("https://vip.retail.example/pb/api/inventory/cycle/good/create")
    suspend fun saveScanDWM(@Body saveScanBean: SaveScanBeanDWM): EmptyEntity

    /**
     * The cycle counterpart of getCommodityList.
     */
    @POST("https://vip.retail.example/pb/api/inventory/cycle/summary/good/find")
    suspend fun getCommodityListDWM(@Body getCommodityBeanDWM: GetCommodityBeanDWM): CommodityListEntity

    /**
     * Returns an untyped BaseResult, so callers can only check the wrapper.
     */
    @POST("https://vip.retail.example/pb/api/task/notice/details/update")
    suspend fun updataNotifactionStatus(@Body bean: UpdateNotifactionStatusBean): BaseResult<Any>

    /**
     * Each map entry becomes a query parameter in the map's iteration order, with keys and values
     * URL-encoded. The task-group calls below all work this way.
     */
    @POST("task/commitTask")
    suspend fun commitTask(@QueryMap map: Map<String, String>): BaseResult<Any>

    /**
     * Returns MissionEntity inside BaseResult.
     */
    @POST("task/queryStationTask")
    suspend fun getMissionList(@QueryMap map: Map<String, String>): BaseResult<MissionEntity>

    /**
     * Returns MissionDetailed.
     */
    @POST("task/queryDetail")
    suspend fun getMissionDetailed(@QueryMap map: Map<String, String>): BaseResult<MissionDetailed>

    /**
     * Returns DepartmentEntity from findTaskByDep.
     */
    @POST("task/findTaskByDep")
    suspend fun getDepartmentList(@QueryMap map: Map<String, String>): BaseResult<DepartmentEntity>

    /**
     * Returns DepartmentMissionEntity, from the path filtered by task id and state.
     */
    @POST("task/findTaskByTaskIdAndState")
    suspend fun getDepartmentListNext(@QueryMap map: Map<String, String>): BaseResult<DepartmentMissionEntity>

    /**
     * Returns DepartmentMissionDetailed.
     */
    @POST("task/queryTaskDetail")
    suspend fun getDepartmentMissionDetailed(@QueryMap map: Map<String, String>): BaseResult<DepartmentMissionDetailed>

    /**
     * Returns DepartmentDetailedEntity from the station task detail path.
     */
    @POST("task/queryStationTaskDetail")
    suspend fun getDepartmentDetailed(@QueryMap map: Map<String, String>): BaseResult<DepartmentDetailedEntity>

    /**
     * The query map carries the update, and the reply is untyped.
     */
    @POST("task/updateState")
    suspend fun updateMissionState(@QueryMap map: Map<String, String>): BaseResult<Any>

    /**
     * Shares its endpoint with getScreenList but declares Any?, so the caller receives an untyped
     * value that may also be null.
     */
    @POST("https://vip.retail.example/erp/api/good/database/goodAttributeList/find")
    suspend fun getGoodsAttrTitle(): Any?

    @POST("https://vip.retail.example/erp/api/good/database/goodAttributeAllList/find")
    suspend fun getGoodsAttrList(@Body bean: GoodsAttrListBean): GoodsAttrEntity

    /**
     * Returns KindEntity, the same type as getScreenList, from the class name list path.
     */
    @POST("https://vip.retail.example/erp/api/good/database/classNameList/find")
    suspend fun getKindList(): KindEntity

    /**
     * getCommodityWareHouseSpecialData and getCommodityWareHouseMainData both return
     * CommodityMainEntity, so one list model serves both.
     */
    @POST("https://vip.retail.example/erp/api/good/database/specialList/find")
    suspend fun getCommodityWareHouseSpecialData(@Body bean: SpecialBean): CommodityMainEntity

    /**
     * Sends a CommodityMainBean to the zeroInventory path.
     */
    @POST("https://vip.retail.example/erp/api/good/database/zeroInventory/find")
    suspend fun getCommodityWareHouseMainData(@Body bean: CommodityMainBean): CommodityMainEntity

    /**
     * Posts a GoodsSearchBean to the homepage path and returns GoodsSearchEntity.
     */
    @POST("https://vip.retail.example/erp/api/good/database/homepage/find")
    suspend fun SearchGoodsListData(@Body bean: GoodsSearchBean): GoodsSearchEntity

    /**
     * Stock quantities come from the store service group, not the erp goods group.
     */
    @POST("https://vip.retail.example/store/api/storeWineLog/wineQty")
    suspend fun getStockList(@Body bean: StockBean): StockEntity

    /**
     * Returns NearShopEntity for the goods database path.
     */
    @POST("https://vip.retail.example/erp/api/good/database/nearbyStoresList/find")
    suspend fun getNearShopStockNum(@Body bean: NearShopBean): NearShopEntity

    /**
     * Returns ShoppingListEntity from the purchase list path.
     */
    @POST("https://vip.retail.example/erp/api/good/database/purchaseList/find")
    suspend fun getShoppingListData(@Body bean: ShoppingListBean): ShoppingListEntity
    @GET()
    @Streaming
    suspend fun downloadFileWithDynamicUrlAsync(@Url fileUrl: String): Response<ResponseBody>
}
