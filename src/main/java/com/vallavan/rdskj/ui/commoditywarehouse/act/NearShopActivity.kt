/*
 * Per-shop stock screen for one goods item, opened from the search screen. initView reads the
 * goods name, storeId and three stock figures from the intent and shows the figures in the header
 * counters. It also sets up the list and the status layout manager. initData queries the view
 * model with NearShopBean(goodName, storeId) and switches layouts from the result. Pull-to-refresh
 * and a tap on the error layout both re-run initData.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.act

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.commoditywarehouse.adapter.NearShopAdapter
import com.vallavan.rdskj.ui.commoditywarehouse.entity.NearShopBean
import com.vallavan.rdskj.ui.commoditywarehouse.viewmodel.CommodityWareHouseModel
import kotlinx.android.synthetic.main.activity_near_shop.*

/**
 * 就近商品库存界面
 */
class NearShopActivity : NewBaseActivity<CommodityWareHouseModel>(),
    OnStatusChildClickListener {
    private val adapter = NearShopAdapter()
    private var statusLayoutManager: StatusLayoutManager? = null
    // Both start empty and are overwritten in initView; initData sends them, so it depends on
    // initView having run.
    var goodName = ""
    var storeId = ""
    override fun layoutId(): Int {
        return R.layout.activity_near_shop
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both extras are required: the !! throws if the starting intent lacks either one.
        goodName = intent.getStringExtra("goodName")!!
        storeId = intent.getStringExtra("storeId")!!
        headTitleTv.text = goodName
        // These are shown exactly as the caller's toString produced them.
        tv_left_num.text = intent.getStringExtra("availableStock")
        tv_center_num.text = intent.getStringExtra("inventoryNumber")
        tv_right_num.text = intent.getStringExtra("wayNum")
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerView, this, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        setListener()
    }

    private fun setListener() {
        headBackLL.setOnClickListener {
            finish()
        }
        ll_left.setOnClickListener {

        }
        ll_center.setOnClickListener {

        }
        ll_right.setOnClickListener {

        }
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshListener {
            initData()
        }
        adapter.setOnItemClickListener { adapter, view, position ->

        }
    }

    // A tap on the error layout retries the same query.
    override fun onErrorChildClick(view: View) {
        initData()
    }

    override fun onEmptyChildClick(view: View) {


    }

    override fun onCustomerChildClick(view: View) {

    }

    // Unlike the search screen, the safe calls here skip layout switching while
    // statusLayoutManager is still null.
    override fun initData() {
        viewModel.getNearShopStockNum(NearShopBean(goodName, storeId)).observe(
            this, Observer {
                smartRefreshLayout.finishRefresh()
                // A non-"SUCCESS" code shows the error layout, and the list keeps its previous
                // rows.
                if (it.code == "SUCCESS") {
                    if (it.data.isNullOrEmpty()) {                                                              //数据为空
                        statusLayoutManager?.showEmptyLayout()
                    } else {
                        statusLayoutManager?.showSuccessLayout()
                        adapter.setNewData(it.data)
                    }
                } else {
                    statusLayoutManager?.showErrorLayout()
                }
            }
        )
    }
}
