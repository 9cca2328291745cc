/*
 * Shows a paged stock list filtered by search text and an office id, reloading from page 1 on
 * refresh and appending later pages as the user loads more. initView takes the office id from the
 * intent, sets up the status layout and the list, and installs the listeners. Searching, choosing
 * a filter and pulling the list all go through the refresh layout, whose callbacks set pageNo
 * before calling initData. initData sends the search text, office id and page to the view model.
 * By response code and page number, it then replaces or appends rows, shows the empty or error
 * layout, and closes the running refresh or load-more animation.
 */
package com.vallavan.rdskj.ui.storagesystem.Act

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.manager.StatusBarManager
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.storagesystem.adapter.StockListAdapter
import com.vallavan.rdskj.ui.storagesystem.dialog.ScreenShopListDialog
import com.vallavan.rdskj.ui.storagesystem.entity.StockBean
import com.vallavan.rdskj.ui.storagesystem.listener.OnItemClickListener
import com.vallavan.rdskj.ui.storagesystem.viewmodel.AccessViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_access_stock.*

class AccessStockActivity : WineBaseActivity<AccessViewModel>(),OnStatusChildClickListener{

    // Null until initView assigns it; initData and the error handling dereference it with !!, so
    // they rely on initView having run first.
    private var statusLayoutManager: StatusLayoutManager? = null
    private val stockAdapter by lazy {
       StockListAdapter()
    }

    // Sent as the office filter with every request and replaced by the value confirmed in the
    // filter dialog.
    var officeId=""
    // A value of 1 makes initData replace the list; any higher value makes it append.
    private var pageNo=1
    private var pageSize=20
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarManager.setStatusBarColor(this, R.color.color_FF3870FB)

        try {
            officeId=intent.getStringExtra("officeId")!!
        }catch (e:java.lang.Exception){
            // without an extra the office filter stays empty
        }
        statusLayoutManager =  StatusLayoutHelper.getDefaultStatusManager(recyclerview,this,this)

        recyclerview.layoutManager=LinearLayoutManager(this)
        recyclerview.adapter=stockAdapter

        setListener()

    }

    private fun setListener(){
        headBackLL.setOnClickListener{
        finish()
        }

        tv_search.setOnClickListener{
           // autoRefresh ends in onRefresh, so a search always restarts from page 1.
           smartRefreshLayout.autoRefresh()
        }

        rl_screen.setOnClickListener{
            ScreenShopListDialog.newInstance(object : OnItemClickListener {
                override fun onConfirmClick(s: String) {
                    officeId=s
                    smartRefreshLayout.autoRefresh()
                }
            }).show(supportFragmentManager, "")
        }

        et_search.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                   smartRefreshLayout.autoRefresh()
                }
                // Returning false lets the editor's default action handling continue as well.
                return false
            }
        })

        smartRefreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
               pageNo=1
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; if the request fails, initData steps it back so
                // the next load-more asks for the same page again.
                pageNo++
                initData()
            }
        })

        stockAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
               if (view.id==R.id.tv_name){
                   // Clearing every row first keeps at most one row marked full: tapping row 3
                   // after row 1 unmarks row 1 and marks row 3.
                   for (i in stockAdapter.data){
                       i.isFull=false
                   }
                   stockAdapter.data[position].isFull=true
                   stockAdapter.notifyDataSetChanged()
               }
            }

        })


        // Clears the full mark on every row on any touch, and returns false so scrolling and other
        // touch handling still proceed.
        recyclerview.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                for (i in stockAdapter.data){
                    i.isFull=false
                }
                stockAdapter.notifyDataSetChanged()
                return false
            }

        })
    }
    override fun initData() {
        // Observes this request's result with the activity as lifecycle owner, using the page
        // number current when the response is handled.
        viewModel.getStockList(StockBean(et_search.text.toString(),officeId,pageNo,pageSize)).observe(this,{
            if (it.code=="200"){
                if (pageNo==1){
                    smartRefreshLayout.finishRefresh()
                    // A null or empty first page shows the empty layout instead of the list.
                    if (it.data.stockList!=null&&it.data.stockList.isNotEmpty()){
                        statusLayoutManager!!.showSuccessLayout()
                        stockAdapter.setNewData(it.data.stockList)
                    }else{
                        statusLayoutManager!!.showEmptyLayout()
                    }
                }else{
                    if (it.data.stockList!=null&&it.data.stockList.isNotEmpty()){
                        stockAdapter.addData(it.data.stockList)
                        smartRefreshLayout.finishLoadMore()
                    }else{
                        // An empty later page is taken as the end of the data, so further
                        // load-more is stopped.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }

            }else{
                // Any code other than "200" counts as a failure and shows the returned message.
                ToastUtils.showShort(it.msg)
                //加载更多失败：保留已加载的库存，页码退回
                if (pageNo == 1) statusLayoutManager!!.showErrorLayout() else pageNo--
                smartRefreshLayout.finishRefresh()
                // Both finish calls run because the failed request may have come from either a
                // refresh or a load-more.
                smartRefreshLayout.finishLoadMore()
            }
        })
    }




    override fun onEmptyChildClick(view: View) {
    }

    override fun onErrorChildClick(view: View) {
        // The error layout is shown only when pageNo is 1, so this retry reloads the first page.
        initData()
    }

    override fun onCustomerChildClick(view: View) {
    }

    override fun layoutId(): Int {
       return R.layout.activity_access_stock
    }
}
