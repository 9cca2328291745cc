/*
 * Runs two office-tree requests that each turn a ShopListBean into JSON with Gson and send it
 * through HomeNetwork. Each request posts its BaseResult on its own SingleLiveEvent.
 */
package com.vallavan.rdskj.ui.administrator.viewmodel

import com.google.gson.Gson
import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.administrator.entity.ShopListBean
import com.vallavan.rdskj.ui.administrator.entity.ShopSelectEntity

class ShopSelectViewModel : BaseViewModel() {

    var network = HomeNetwork.getInstance()

    private val officeTtree = SingleLiveEvent<BaseResult<ShopSelectEntity>>()
    fun officeTtree(dataBean: ShopListBean): SingleLiveEvent<BaseResult<ShopSelectEntity>> {
        launchGo({
            val params: String = Gson().toJson(dataBean)
            officeTtree.value = network.officeTtree(params)
        })
        return officeTtree
    }


    /**
     * A separate event from officeTtree, so observers of one request do not receive the other's
     * result; neither call passes isShowDialog.
     */
    private val officeTtreeUp = SingleLiveEvent<BaseResult<ShopSelectEntity>>()
    fun officeTtreeUp(dataBean: ShopListBean): SingleLiveEvent<BaseResult<ShopSelectEntity>> {
        launchGo({
            val params: String = Gson().toJson(dataBean)
            officeTtreeUp.value = network.officeTtreeUp(params)
        })
        return officeTtreeUp
    }

}
