/*
 * Holds only a user ID, read from UserConfig when none is passed.
 */
package com.vallavan.rdskj.ui.worktime.entity

import com.vallavan.rdskj.app.config.UserConfig

data class WorkDataBean(
    /**
     * userId
     */
    val userId: String = UserConfig.getSingleton()?.userId()!!

    )
