/*
 * Data for changing the remark of the record with the given logId.
 */
package com.vallavan.rdskj.ui.worktime.entity

import com.vallavan.rdskj.app.config.UserConfig

/**
 * Without an explicit userId, construction reads UserConfig and throws NullPointerException if
 * that yields null.
 */
data class WorkRemarkEditBean(
    /**
     * userId
     */
    var userId: String = UserConfig.getSingleton()?.userId()!!,
        /**
     *  id
     */
    var logId: Int,
    /**
     *  备注
     */
    var remark: String


)
