/*
 * Shows an admin a searchable list of shops and opens a per-shop screen when a row is tapped. The
 * "tag" extra sets both the title and the target screen. With "1", a tap opens
 * AccessShopRecordActivity with the shop's name and officeId; with any other value it opens
 * AccessStockActivity with the officeId only. initData sends the search box text to the view model
 * and switches the status layout to empty, success or error based on the reply. The search button,
 * the keyboard search action, pull-to-refresh and the error view's retry all call initData.
 */
package com.vallavan.rdskj.ui.storagesystem.Act

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.manager.StatusBarManager
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.storagesystem.adapter.ShopListAdapter
import com.vallavan.rdskj.ui.storagesystem.entity.GetShopListBean
import com.vallavan.rdskj.ui.storagesystem.viewmodel.AccessViewModel
import kotlinx.android.synthetic.main.activity_admin_access_record.*

class AccessAdminRecordActivity : WineBaseActivity<AccessViewModel>(), OnStatusChildClickListener {
    private var statusLayoutManager: StatusLayoutManager? = null
    // "1" opens the access records of a shop, anything else opens its wine stock
    private var tag = "1";
    private val shopAdapter: ShopListAdapter by lazy {
        ShopListAdapter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_admin_access_record
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarManager.setStatusBarColor(this, R.color.color_FF3870FB)
        // A missing extra makes getStringExtra return null, so the !! throws and the catch falls
        // back to "1". The screen then opens in records mode.
        tag = try {
            intent.getStringExtra("tag")!!
        } catch (e: Exception) {
            "1"
        }
        // This activity is passed as the child-click listener, so taps on the error view reach
        // onErrorChildClick.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            recyclerview,
            this,
            this
        )
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = shopAdapter
        // The whole list arrives in one response, so only pull-to-refresh is enabled and there is
        // no paging.
        smartRefreshLayout.setEnableLoadMore(false)
        headTitleTv.text = if (tag == "1") "存取记录" else "存酒库存"
        setListener()
    }

    private fun setListener() {
        headBackLL.setOnClickListener {
            finish()
        }
        tv_search.setOnClickListener {
            initData()
        }
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                initData()
            }
            // Returning false lets the editor's default action handling run as well.
            false
        }
        smartRefreshLayout.setOnRefreshListener {
            initData()
        }


        shopAdapter.setOnItemClickListener { _, _, position ->
            if (tag == "1") {
                startActivity(
                    Intent(
                        this,
                        AccessShopRecordActivity::class.java
                    ).putExtra("officeName", shopAdapter.data[position].name)
                        .putExtra("officeId", shopAdapter.data[position].officeId)
                )
            } else {
                startActivity(
                    Intent(
                        this,
                        AccessStockActivity::class.java
                    ).putExtra("officeId", shopAdapter.data[position].officeId)
                )
            }

        }

    }

    override fun initData() {
        // The current search text is sent as officeName; an empty box sends an empty name.
        viewModel.getShopList(
            GetShopListBean(
                officeName = et_search.text.toString()
            )
        ).observe(this, {
            // The refresh spinner is stopped before the result is checked, so it ends on success
            // and on error alike.
            smartRefreshLayout.finishRefresh()
            if (it.code.equals("200")) {
                // A null or empty list shows the empty layout without calling setNewData, so the
                // adapter keeps whatever rows it had before.
                if (it.data.officeNameList.isNullOrEmpty()) {
                    statusLayoutManager!!.showEmptyLayout()
                } else {
                    statusLayoutManager!!.showSuccessLayout()
                    shopAdapter.setNewData(it.data.officeNameList)
                }
            } else {
                statusLayoutManager!!.showErrorLayout()
                ToastUtils.showShort(it.msg)
            }
        })
    }

    override fun onCustomerChildClick(v: View) {
    }

    override fun onEmptyChildClick(v: View) {
    }

    // Retrying reruns the same search using the text currently in the box.
    override fun onErrorChildClick(v: View) {
        initData()
    }
}
