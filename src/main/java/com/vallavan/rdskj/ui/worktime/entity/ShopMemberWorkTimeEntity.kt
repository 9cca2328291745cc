package com.vallavan.rdskj.ui.worktime.entity

/**
 * 记录实体
 */
data class ShopMemberWorkTimeEntity(
    /** logType : 记录类型 */
    val logType: String,
    /** remark : 备注 */
    val remark: String,
    /** beginTime : 开始时间 */
    val beginTime: String,
    /** endTime : 结束时间 */
    val endTime: String
)
