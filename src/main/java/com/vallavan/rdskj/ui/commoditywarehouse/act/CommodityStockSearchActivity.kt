/*
 * Goods stock search screen: the user types a goods name, and the matching rows are listed with
 * two action buttons each. initView fills the search box from the "goodName" extra and wraps
 * recyclerView in a status layout manager. A search IME action or a pull-to-refresh calls
 * initData, which sends the box text to the view model. Its observer then switches between the
 * empty, success and error layouts. initView must run before any result arrives, because the
 * observer dereferences statusLayoutManager with !!.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.act

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.commoditywarehouse.adapter.SearchGoodsAdapter
import com.vallavan.rdskj.ui.commoditywarehouse.entity.GoodsSearchBean
import com.vallavan.rdskj.ui.commoditywarehouse.viewmodel.CommodityWareHouseModel
import kotlinx.android.synthetic.main.activity_commodity_stock_search.*

/**
 * 商品库存搜索界面
 */
class CommodityStockSearchActivity : NewBaseActivity<CommodityWareHouseModel>(),
    OnStatusChildClickListener {
    // Created once per activity; each successful search replaces its rows.
    private val adapter = SearchGoodsAdapter()
    // Null until initView assigns it from StatusLayoutHelper.
    private var statusLayoutManager: StatusLayoutManager? = null
    var goosName: String? = ""
    override fun layoutId(): Int {
        return R.layout.activity_commodity_stock_search
    }

    override fun initView(savedInstanceState: Bundle?) {
        setListener()
        // The caller's "goodName" extra is put in the search box so the next search or refresh
        // uses it.
        goosName = intent.getStringExtra("goodName")
        et_search.setText(goosName)
        // This activity serves as both the context and the child-click listener; the manager swaps
        // the list area between its empty, error and success views.
        statusLayoutManager =
            StatusLayoutHelper.getDefaultStatusManager(recyclerView, this, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun onEmptyChildClick(view: View) {

    }

    override fun onErrorChildClick(view: View) {

    }

    override fun onCustomerChildClick(view: View) {

    }

    private fun setListener() {
        rl_cancel.setOnClickListener { finish() }
        // Refresh only, with no paging; each pull re-runs the whole search.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshListener { initData() }
        // Only IME_ACTION_SEARCH is handled; an empty box shows a "please enter search content"
        // toast instead of searching. Returning false leaves the event unconsumed, so default
        // editor handling still runs.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                if (et_search.text == null || et_search.text.isEmpty()) {
                    ToastUtils.showShort("请输入搜索内容")
                } else {
                    initData()
                }
            }
            false
        }
        // Both buttons read the tapped row through adapter.data[position].
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.bt_left -> {
                    // The stock figures are sent as strings because NearShopActivity reads them
                    // with getStringExtra and shows them as they are.
                    startActivity(
                        Intent(
                            this,
                            NearShopActivity::class.java
                        ).putExtra("goodName", adapter.data[position].goodsName)
                            .putExtra("storeId", adapter.data[position].storeId)
                            .putExtra(
                                "availableStock",
                                adapter.data[position].availableStock.toString()
                            )
                            .putExtra(
                                "inventoryNumber",
                                adapter.data[position].inventoryNumber.toString()
                            )
                            .putExtra("wayNum", adapter.data[position].wayNum.toString())
                    )

                }
                // Opens ShoppingListActivity for the tapped goods, passing its name and goodsId.
                R.id.bt_right -> {
                    startActivity(
                        Intent(
                            this,
                            ShoppingListActivity::class.java
                        ).putExtra("goodName", adapter.data[position].goodsName)
                            .putExtra("goodsId", adapter.data[position].goodsId)

                    )
                }
            }
        }
    }

    // The request is built from the box text at call time. A pull-to-refresh skips the emptiness
    // check done on the IME path, so it can search with empty text.
    override fun initData() {
        viewModel.SearchGoodsListData(
            GoodsSearchBean(
                goodName = et_search.text.toString()
            )
        ).observe(this, Observer {
            // Stops the refresh spinner before any branch, so it ends on success and on failure
            // alike.
            smartRefreshLayout.finishRefresh()
            // Example: code "SUCCESS" with an empty list shows the empty layout; any other code
            // shows the error layout and leaves the previous rows in the adapter.
            if (it.code == "SUCCESS") {
                if (it.data.isNullOrEmpty()) {                                                              //数据为空
                    statusLayoutManager!!.showEmptyLayout()
                } else {
                    statusLayoutManager!!.showSuccessLayout()
                    // setNewData replaces the list instead of appending to it.
                    adapter.setNewData(it.data)
                }
            } else {
                statusLayoutManager!!.showErrorLayout()
            }
        })
    }
}
