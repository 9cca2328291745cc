/*
 * Runs five network requests, each through launchGo, and hands results back through one
 * SingleLiveEvent per request kind. A method returns its event at once, before any result exists,
 * and the launched block later sets that event's value. Repeated calls reuse the same event, so
 * one observer sees every result of that kind.
 */
package com.vallavan.rdskj.ui.login.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.login.entity.DeviceBindBean
import com.vallavan.rdskj.ui.login.entity.DeviceUnbindBean
import com.vallavan.rdskj.ui.login.entity.LoginEntity

class LoginViewModel : BaseViewModel() {
    var network = HomeNetwork.getInstance()
    private val data = SingleLiveEvent<BaseResult<LoginEntity>>()
    private val changePassword = SingleLiveEvent<BaseResult<Any>>()
    private val deviceBindData =  SingleLiveEvent<BaseResult<Any>>()
    private val deviceUnbindData =  SingleLiveEvent<BaseResult<Any>>()
    private val feedBack = SingleLiveEvent<BaseResult<Any>>()
    /**
     * apply returns data itself, so the caller can observe it immediately.
     */
    fun login(params: String) = data.apply {
        launchGo {
            // Assigned only after network.login returns inside the launchGo block.
            value = network.login(params)
        }
    }

    fun changePassword(params: String) = changePassword.apply {
        launchGo {
            value = network.changePassword(params)
        }
    }

    fun feedBack(params: String) = feedBack.apply {
        launchGo {
            value = network.feedBack(params)
        }
    }

    fun deviceBind(dataBean: DeviceBindBean) = deviceBindData.apply {
        launchGo {
            value = network.deviceBind(dataBean)
        }
    }

    fun deviceUnbind(dataBean: DeviceUnbindBean) = deviceUnbindData.apply {
        launchGo {
            value = network.deviceUnbind(dataBean)
        }
    }
}
