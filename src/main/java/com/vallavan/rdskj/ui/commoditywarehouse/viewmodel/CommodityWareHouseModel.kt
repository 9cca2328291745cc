/*
 * Loads commodity warehouse data through the shared HomeNetwork instance and hands each result to
 * the UI through its own SingleLiveEvent. Every public method passes a block to launchGo that
 * calls one network method and writes the result into that method's event. The method then returns
 * the event at once, before the result has arrived. Callers observe the returned event rather than
 * using a return value.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.viewmodel

import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.app.network.repository.HomeNetwork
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

class CommodityWareHouseModel: BaseViewModel(){
    /**
     * Taken once from HomeNetwork.getInstance() and shared by every fetch below; it is a var, so
     * it can be swapped for another HomeNetwork.
     */
    var network: HomeNetwork = HomeNetwork.getInstance()

    /**
     * Each event is private and is reached only through its fetch method, which returns the same
     * instance on every call, so a later call's result goes to whoever observes the event from an
     * earlier call.
     */
    private val mainData = SingleLiveEvent<CommodityMainEntity>()

    /**
     * Has the same entity type as mainData but is a separate event, so special results never reach
     * observers of the main data.
     */
    private val specialData = SingleLiveEvent<CommodityMainEntity>()
    private val goodSearchData = SingleLiveEvent<GoodsSearchEntity>()
    private val shoppingListData = SingleLiveEvent<ShoppingListEntity>()
    private val nearShopStockNumData = SingleLiveEvent<NearShopEntity>()
    /**
     * Typed Any, so observers must cast the title payload themselves.
     */
    private val goodsTitleData = SingleLiveEvent<Any>()
    private val kindListData = SingleLiveEvent<KindEntity>()
    /**
     * Shares KindEntity with kindListData but is kept separate, so kind and screen results never
     * overwrite each other.
     */
    private val screenListData = SingleLiveEvent<KindEntity>()
    private val goodsAttrListData = SingleLiveEvent<GoodsAttrEntity>()

    fun getCommodityWareHouseMainData(bean: CommodityMainBean):SingleLiveEvent<CommodityMainEntity> {
        // The assignment happens inside the launched block, so the event stays unchanged until the
        // network call returns.
        launchGo(
            {mainData.value = network.getCommodityWareHouseMainData(bean)},
            isShowDialog = true
        )
        return mainData
    }

    fun getCommodityWareHouseSpecialData(bean: SpecialBean):SingleLiveEvent<CommodityMainEntity>{
        launchGo(
            {specialData.value = network.getCommodityWareHouseSpecialData(bean)},
            isShowDialog = true
        )
        return specialData
    }

    fun SearchGoodsListData(bean: GoodsSearchBean):SingleLiveEvent<GoodsSearchEntity>{
        launchGo(
            {goodSearchData.value = network.SearchGoodsListData(bean)},
            isShowDialog = true
        )
        return goodSearchData
    }

    fun getShoppingListData(bean: ShoppingListBean):SingleLiveEvent<ShoppingListEntity>{
        launchGo(
            {shoppingListData.value = network.getShoppingListData(bean)},
            isShowDialog = true
        )
        return shoppingListData
    }

    fun getNearShopStockNum(bean: NearShopBean):SingleLiveEvent<NearShopEntity>{
        launchGo(
            {nearShopStockNumData.value = network.getNearShopStockNum(bean)},
            isShowDialog = true
        )
        return nearShopStockNumData
    }

    fun getGoodsAttrTitle():SingleLiveEvent<Any>{
        launchGo(
            {goodsTitleData.value = network.getGoodsAttrTitle()},
            isShowDialog = true
        )
        return goodsTitleData
    }

    fun getKindList():SingleLiveEvent<KindEntity>{
        // Passes isShowDialog = false, unlike most fetches here, which pass true; getScreenList
        // does the same.
        launchGo(
            {kindListData.value = network.getKindList()},
            isShowDialog = false
        )
        return kindListData
    }

    fun getScreenList():SingleLiveEvent<KindEntity>{
        launchGo(
            {screenListData.value = network.getScreenList()},
            isShowDialog = false
        )
        return screenListData
    }

    fun getGoodsAttrList(bean: GoodsAttrListBean):SingleLiveEvent<GoodsAttrEntity>{
        launchGo(
            {goodsAttrListData.value = network.getGoodsAttrList(bean)},
            isShowDialog = true
        )
        return goodsAttrListData
    }

}
