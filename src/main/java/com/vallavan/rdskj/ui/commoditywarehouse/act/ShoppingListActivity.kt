/*
 * Shows the supplier order lines for one goods item. The title and goods id come from the
 * launching intent, the list is fetched through the view model's getShoppingListData, and each
 * reply switches a status layout between success, empty and error states. initView must run before
 * initData, because the request is built from goodsId. Pull-to-refresh and the error view's retry
 * both re-run initData.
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
import com.vallavan.rdskj.ui.commoditywarehouse.adapter.ShoppingListAdapter
import com.vallavan.rdskj.ui.commoditywarehouse.entity.ShoppingListBean
import com.vallavan.rdskj.ui.commoditywarehouse.viewmodel.CommodityWareHouseModel
import kotlinx.android.synthetic.main.activity_shopping_list.*

class ShoppingListActivity : NewBaseActivity<CommodityWareHouseModel>(), OnStatusChildClickListener {
    private val adapter = ShoppingListAdapter()

    // Wraps recyclerView so it can swap in empty or error views; it is null until initView creates
    // it, hence the safe calls.
    private var statusLayoutManager: StatusLayoutManager? = null
    override fun layoutId() = R.layout.activity_shopping_list

    override fun initView(savedInstanceState: Bundle?) {
        headTitleTv.text = intent.getStringExtra("goodName")
        // The intent must carry goodsId; a missing extra throws here.
        goodsId = intent.getStringExtra("goodsId")!!

        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            recyclerView,
            this,
            this
        )
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        setListener()
    }

    private fun setListener() {
        headBackLL.setOnClickListener {
            finish()
        }

        // Only pull-to-refresh is offered, and each refresh reloads the whole list.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshListener {
            initData()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
        }
    }

    override fun initData() {
        viewModel.getShoppingListData(ShoppingListBean(goodsId)).observe(this, Observer {
            // This runs before the result is checked, so the refresh spinner stops on success and
            // failure alike.
            smartRefreshLayout.finishRefresh()
            if (it.code == "SUCCESS") {
                // A SUCCESS reply with null or empty data shows the empty view instead of an empty
                // list.
                if (it.data.isNullOrEmpty()) {
                    statusLayoutManager?.showEmptyLayout()
                } else {
                    statusLayoutManager?.showSuccessLayout()
                    adapter.setNewData(it.data)
                }
            } else {
                statusLayoutManager?.showErrorLayout()
            }
        })
    }

    override fun onEmptyChildClick(view: View) {
    }

    // Retrying from the error view sends the same request again with the current goodsId.
    override fun onErrorChildClick(view: View) {
        initData()
    }

    override fun onCustomerChildClick(view: View) {
    }

    var goodsId: String = ""

}
