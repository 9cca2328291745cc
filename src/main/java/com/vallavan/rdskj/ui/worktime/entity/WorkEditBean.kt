/*
 * Data for editing a record's begin and end times, with the record picked by logId and logType;
 * the times stay mutable.
 */
package com.vallavan.rdskj.ui.worktime.entity

import com.vallavan.rdskj.app.config.UserConfig

/**
 * If userId is omitted, construction reads it from UserConfig, and the !! throws
 * NullPointerException when no user ID is available.
 */
data class WorkEditBean(
    /**
     * userId
     */
    val userId: String = UserConfig.getSingleton()?.userId()!!,

    /**
     *开始时间
     */
    var  beginTime : String ,

    /**
     * 结束时间
     */
    var endTime  : String ,
    /**
     *  id
     */
    val logId: Int,

    /**
     *  记录类型
     */
    val logType : String


)
