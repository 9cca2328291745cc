/*
 * Turns storage-system requests into view-model calls. Each public method passes its request bean
 * to the matching HomeNetwork call, inside a block handed to launchGo, and the block stores the
 * response in a private SingleLiveEvent kept for that method. The method returns that same event
 * object, so an observer attached after one call also gets the results of later calls to the same
 * method. Every method has its own event field, so responses of different requests never share a
 * holder. Apart from the network call and the field, the methods differ only in the showLoading
 * flag passed to launchGo.
 */
package com.vallavan.rdskj.ui.storagesystem.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.network.repository.HomeNetwork
import com.vallavan.rdskj.ui.storagesystem.entity.AccessRecordBean
import com.vallavan.rdskj.ui.storagesystem.entity.AccessRecordEntity
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListByFlownoBean
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListByFlownoEntity
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListByMemberBean
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListByMemberEntity
import com.vallavan.rdskj.ui.storagesystem.entity.GetProductKindListBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetProductKindListEntity
import com.vallavan.rdskj.ui.storagesystem.entity.GetProductListBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetProductListEntity
import com.vallavan.rdskj.ui.storagesystem.entity.GetRegCodeBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetRegCodeEntity
import com.vallavan.rdskj.ui.storagesystem.entity.GetShopListBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetShopListEntity
import com.vallavan.rdskj.ui.storagesystem.entity.GetWineBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetWineEntity
import com.vallavan.rdskj.ui.storagesystem.entity.GetWineQueryBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetWineQueryEntity
import com.vallavan.rdskj.ui.storagesystem.entity.SaveWineBean
import com.vallavan.rdskj.ui.storagesystem.entity.SaveWineEntity
import com.vallavan.rdskj.ui.storagesystem.entity.ScanMemberBean
import com.vallavan.rdskj.ui.storagesystem.entity.ScanMemberEntity
import com.vallavan.rdskj.ui.storagesystem.entity.StockBean
import com.vallavan.rdskj.ui.storagesystem.entity.StockEntity

class AccessViewModel : BaseViewModel() {
    /**
     * Taken from HomeNetwork.getInstance() when the view model is built. Because it is a public
     * var and each block reads the property when it runs, replacing it changes which instance
     * serves later requests.
     */
    var network = HomeNetwork.getInstance()

    /**
     * Each of these holders is created once with the view model and reused by every call of its
     * method, so it always carries the most recent response for that request.
     */
    private val saveWineData = SingleLiveEvent<SaveWineEntity>()

    private val productListData = SingleLiveEvent<GetProductListEntity>()

    private val productKindListData = SingleLiveEvent<GetProductKindListEntity>()

    private val getWineData = SingleLiveEvent<GetWineEntity>()

    private val getWineQueryData = SingleLiveEvent<GetWineQueryEntity>()

    private val getRegCodeData = SingleLiveEvent<GetRegCodeEntity>()

    private val scanMemberData = SingleLiveEvent<ScanMemberEntity>()

    private val findProductListByMemberData = SingleLiveEvent<FindProductListByMemberEntity>()

    private val findProductListByFlownoData = SingleLiveEvent<FindProductListByFlownoEntity>()

    private val shopListData = SingleLiveEvent<GetShopListEntity>()

    private val accessRecordData = SingleLiveEvent<AccessRecordEntity>()

    private val stockData = SingleLiveEvent<StockEntity>()

    /**
     * The event is returned right after the block is handed to launchGo, and its value changes
     * only when the block assigns the response. Callers should therefore observe the returned
     * event instead of reading its value at once.
     */
    fun saveWine(bean: SaveWineBean): SingleLiveEvent<SaveWineEntity> {
        // Passing showLoading = false asks launchGo not to show a loading indicator for this
        // request. getProductList, getProductKindList, getWine, getRegCode and scanMember pass the
        // same flag.
        launchGo({ saveWineData.value = network.saveWine(bean) }, showLoading = false)
        return saveWineData
    }

    fun getProductList(bean: GetProductListBean): SingleLiveEvent<GetProductListEntity> {
        launchGo({ productListData.value = network.getProductList(bean) }, showLoading = false)
        return productListData
    }

    fun getProductKindList(bean: GetProductKindListBean): SingleLiveEvent<GetProductKindListEntity> {
        launchGo(
            { productKindListData.value = network.getProductKindList(bean) },
            showLoading = false
        )
        return productKindListData
    }

    fun getWine(bean: GetWineBean): SingleLiveEvent<GetWineEntity> {
        launchGo({ getWineData.value = network.getWine(bean) }, showLoading = false)
        return getWineData
    }

    fun getWineQuery(bean: GetWineQueryBean): SingleLiveEvent<GetWineQueryEntity> {
        // Unlike the calls above it, this query passes showLoading = true. The find, shop-list,
        // access-record and stock calls below pass the same flag.
        launchGo({ getWineQueryData.value = network.getWineQuery(bean) }, showLoading = true)
        return getWineQueryData
    }

    fun getRegCode(bean: GetRegCodeBean): SingleLiveEvent<GetRegCodeEntity> {
        launchGo({ getRegCodeData.value = network.getRegCode(bean) }, showLoading = false)
        return getRegCodeData
    }

    fun scanMember(bean: ScanMemberBean): SingleLiveEvent<ScanMemberEntity> {
        launchGo({ scanMemberData.value = network.scanMember(bean) }, showLoading = false)
        return scanMemberData
    }

    /**
     * Calling this again before an earlier call has finished reuses findProductListByMemberData,
     * so whichever response is assigned last is the value left in the event.
     */
    fun findProductListByMember(bean: FindProductListByMemberBean): SingleLiveEvent<FindProductListByMemberEntity> {
        launchGo(
            { findProductListByMemberData.value = network.findProductListByMember(bean) },
            showLoading = true
        )
        return findProductListByMemberData
    }

    fun findProductListByFlowno(bean: FindProductListByFlownoBean): SingleLiveEvent<FindProductListByFlownoEntity> {
        launchGo(
            { findProductListByFlownoData.value = network.findProductListByFlowno(bean) },
            showLoading = true
        )
        return findProductListByFlownoData
    }

    fun getShopList(bean: GetShopListBean): SingleLiveEvent<GetShopListEntity> {
        launchGo({ shopListData.value = network.getShopList(bean) }, showLoading = true)
        return shopListData
    }

    fun getAccessRecord(bean: AccessRecordBean): SingleLiveEvent<AccessRecordEntity> {
        launchGo({ accessRecordData.value = network.getAccessRecord(bean) }, showLoading = true)
        return accessRecordData
    }

    /**
     * Follows the same pattern: the stock response lands in stockData, and the same event instance
     * is returned on every call.
     */
    fun getStockList(bean: StockBean): SingleLiveEvent<StockEntity> {
        launchGo({ stockData.value = network.getStockList(bean) }, showLoading = true)
        return stockData
    }

}
