/*
 * Lets the user pick an organisation node by walking down a tree fetched from the view model. Two
 * lists drive it: a horizontal breadcrumb of the nodes passed through, and a vertical list showing
 * the current node first, followed by its children. initView wires the click handlers, and
 * initData sets up both RecyclerViews and starts the load; setData seeds both lists with the root
 * when the result arrives. Tapping a breadcrumb entry climbs back up, tapping a child that has
 * children goes down, and tapping anything else stores that node in UserConfig and closes the
 * screen.
 */
package com.vallavan.rdskj.ui.administrator

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.company.xiaojiuwosellhelper.adapter.ShopSelectAdapter
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.ui.administrator.adapter.ShopSelectTypeAdapter
import com.vallavan.rdskj.ui.administrator.entity.OfficeTree
import com.vallavan.rdskj.ui.administrator.entity.ShopListBean
import com.vallavan.rdskj.ui.administrator.entity.ShopSelectEntity
import com.vallavan.rdskj.ui.administrator.viewmodel.ShopSelectViewModel
import kotlinx.android.synthetic.main.activity_shop_select.*

class ShopSelectActivity : NewBaseActivity<ShopSelectViewModel>() {

    // Read from the "type" extra in initData, defaulting to 0; 1 loads through officeTtreeUp and
    // saves with setSaveAreaShopInfo, while any other value uses officeTtree and setSaveShopInfo.
    private var type = 0

    private val shopSelectTypeAdapter: ShopSelectTypeAdapter by lazy {
        ShopSelectTypeAdapter()
    }
    private val shopSelectAdapter: ShopSelectAdapter by lazy {
        ShopSelectAdapter()
    }

    // Breadcrumb path from the root to the current node; the listeners edit this list and
    // shopSelectList in place, then call notifyDataSetChanged instead of handing over new lists.
    private var shopSelectTypeList = arrayListOf<OfficeTree>()
    private var shopSelectList = arrayListOf<OfficeTree>()
    // The node last shown or tapped; it stays null until setData receives a root.
    private var currentOfficeTree: OfficeTree?=null
    override fun layoutId(): Int {
        return R.layout.activity_shop_select
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("选择机构")
        shopSelectTypeAdapter.setOnItemClickListener { adapter, view, i ->
            currentOfficeTree=shopSelectTypeList[i]
            shopSelectTypeList.removeAll(shopSelectTypeList.subList(i + 1, shopSelectTypeList.size))
            shopSelectTypeAdapter.notifyDataSetChanged()
            rv_shop_type.scrollToPosition(shopSelectTypeList.size - 1)
            shopSelectList.clear()
            shopSelectList.add(currentOfficeTree!!)
            shopSelectList.addAll(currentOfficeTree?.childList!!)
            shopSelectAdapter.notifyDataSetChanged()
        }
        shopSelectAdapter.setOnItemClickListener { adapter, view, i ->
            currentOfficeTree=shopSelectList[i]
            // Position 0 is the current node itself, so tapping it or a leaf selects it instead of
            // descending again.
            if (currentOfficeTree!!.childList.isNotEmpty()&&i!=0) {
                shopSelectTypeList.add(currentOfficeTree!!)
                shopSelectTypeAdapter.notifyDataSetChanged()
                rv_shop_type.scrollToPosition(shopSelectTypeList.size - 1)
                shopSelectList.clear()
                shopSelectList.add(currentOfficeTree!!)
                shopSelectList.addAll(currentOfficeTree?.childList!!)
                shopSelectAdapter.notifyDataSetChanged()
            } else {
                // Selection branch: the node goes to the area slot or the shop slot of UserConfig
                // depending on type, and then the screen closes.
                if (type == 1) {
                    UserConfig.getSingleton()?.setSaveAreaShopInfo(currentOfficeTree)
                } else {
                    UserConfig.getSingleton()?.setSaveShopInfo(currentOfficeTree)
                }
                finish()
            }
        }
    }

    override fun initData() {
        // Must be read before the when below, which picks the request from it.
        type = intent.getIntExtra("type", 0)
        rv_shop_type?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_shop_type?.adapter = shopSelectTypeAdapter

        rv_shop?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_shop?.adapter = shopSelectAdapter

        when (type) {
            1 -> officeTtreeUp()
            else -> officeTtree()
        }
    }

    private fun officeTtree() {
        val params = ShopListBean(UserConfig.getSingleton()?.userId())
        viewModel.officeTtree(params).observe(this) {
            setData(it)
        }
    }

    private fun officeTtreeUp() {
        val params = ShopListBean(UserConfig.getSingleton()?.userId())
        viewModel.officeTtreeUp(params).observe(this) {
            setData(it)
        }
    }

    // Appends the root to both lists without clearing them. A failed result shows msg as a toast
    // when msg is present, and any exception is printed and not rethrown.
    private fun setData(it: BaseResult<ShopSelectEntity>) {
        try {
            if (it.isSuccess()) {

                val officeTree = it.data?.officeTree
                // A success with no officeTree leaves both lists empty and currentOfficeTree null,
                // so the lists have nothing to show or tap.
                if (officeTree != null) {
                    shopSelectTypeList.add(officeTree)
                    shopSelectTypeAdapter.setNewData(shopSelectTypeList)
                    shopSelectList.add(officeTree)
                    shopSelectList.addAll(officeTree.childList)
                    shopSelectAdapter.setNewData(shopSelectList)
                    currentOfficeTree=officeTree
                }
            } else {
                it.msg?.let { it1 -> ToastUtils.showShort(this, it1) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
