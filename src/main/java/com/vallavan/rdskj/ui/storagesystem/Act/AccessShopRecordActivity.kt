/*
 * Shows a paged list of access records for one office, fetched through AccessViewModel and
 * narrowed by a set of string filter fields. The tab rows and the filter dialog both write into
 * those fields and then call smartRefreshLayout.autoRefresh, whose onRefresh resets pageNo to 1
 * and calls initData. Load-more raises pageNo first and then calls initData. initData builds an
 * AccessRecordBean from the current fields and page, and its observer replaces the list on page 1
 * or appends on later pages, switching the status layout between empty, success and error. The
 * filter fields are shared mutable state, so they must be set before a refresh fires.
 */
package com.vallavan.rdskj.ui.storagesystem.Act

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.manager.StatusBarManager
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.storagesystem.adapter.UserListInShopAdapter
import com.vallavan.rdskj.ui.storagesystem.dialog.ScreenDialog
import com.vallavan.rdskj.ui.storagesystem.entity.AccessRecordBean
import com.vallavan.rdskj.ui.storagesystem.listener.OnQueryClickListener
import com.vallavan.rdskj.ui.storagesystem.viewmodel.AccessViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_shop_access_record.*

class AccessShopRecordActivity : WineBaseActivity<AccessViewModel>() , OnStatusChildClickListener{


    // Holds the snapshot handed to ScreenDialog, then the bean the dialog returned on confirm.
    var screenBean: AccessRecordBean?=null


    private var statusLayoutManager: StatusLayoutManager? = null

    private val userListAdapter by lazy {
        UserListInShopAdapter(
        ) }

    // Filled from the "officeId" extra in initView and sent with every request. It stays "" if the
    // extra is missing.
    var officeId:String = ""

    private var officeName:String = ""

    // These filter fields go into every AccessRecordBean built by initData and by the filter
    // button, and are overwritten when the dialog is confirmed.
    var inClientPhone:String = ""
    var clientPhone:String = ""
    var clientName:String = ""
    var communityName:String = ""
    var reserved5:String = ""
    var createTime:String = ""
    // The tabs set "" for all, "1" for the save tab and "2" for the get tab, and the dialog
    // confirm styles the tabs to match.
    var logType:String = ""
    var commTypeList:String = ""



    // The page number starts at 1. onRefresh resets it to 1, onLoadMore raises it before the
    // request, and a failed later page lowers it again.
    private var pageNo: Int = 1
    private val pageSize: Int = 20


    override fun layoutId(): Int {
        return R.layout.activity_shop_access_record
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarManager.setStatusBarColor(this, R.color.color_FF3870FB)

        // The !! turns a missing extra into an exception that is swallowed below, so the ""
        // defaults stay. officeId is assigned first, so it is kept even when only officeName is
        // missing.
        try {
            officeId = intent.getStringExtra("officeId")!!
            officeName = intent.getStringExtra("officeName")!!
        }catch (e:Exception){

        }

        headTitleTv.text
        //标题的设置
        if (officeName != null){
            rl_shop_name.visibility = View.VISIBLE
            tv_shop_name.text = officeName
        }

        // The status manager wraps recyclerview with this activity as listener, which is how the
        // error layout's retry reaches onErrorChildClick.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerview,this,this)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = userListAdapter

        setListener()

    }

    private fun setListener() {

        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh or autoRefresh restarts paging, so the next response replaces
                // the list instead of appending to it.
                pageNo = 1
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before initData so the bean asks for the next page. For
                // example, after the first page the next request asks for page 2 with 20 rows.
                pageNo += 1
                initData()
            }

        })

        // Each tab sets logType, makes its own label 18sp and shows its underline, and sets the
        // other labels to 15sp with their underlines gone. autoRefresh then reloads from page 1
        // with the new type.
        rl_all.setOnClickListener {
            //全部
            logType = ""
            tv_all.setTextSize(TypedValue.COMPLEX_UNIT_SP,18F)
            tv_save.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
            tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
            view_all.visibility = View.VISIBLE
            view_save.visibility = View.GONE
            view_get.visibility = View.GONE
            smartRefreshLayout.autoRefresh()
        }

        rl_save.setOnClickListener {
            //保管
            logType = "1"
            tv_all.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
            tv_save.setTextSize(TypedValue.COMPLEX_UNIT_SP,18F)
            tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
            view_all.visibility = View.GONE
            view_save.visibility = View.VISIBLE
            view_get.visibility = View.GONE
            smartRefreshLayout.autoRefresh()
        }

        rl_get.setOnClickListener {
            //领取
            logType = "2"
            tv_all.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
            tv_save.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
            tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP,18F)
            view_all.visibility = View.GONE
            view_save.visibility = View.GONE
            view_get.visibility = View.VISIBLE
            smartRefreshLayout.autoRefresh()
        }

        userListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.ll_type->{
                    //一级列表点击
                    val data = userListAdapter.data[position]
                    // Flips the record's isButtomShow flag and redraws only that position so the
                    // adapter re-binds the row with the new flag.
                    data.isButtomShow = !data.isButtomShow

                    userListAdapter.notifyItemChanged(position)
                }
            }
        }

        rl_screen.setOnClickListener {
            //筛选

            screenBean = AccessRecordBean(officeId, clientName, commTypeList, clientPhone, inClientPhone, communityName, logType, reserved5, createTime, pageNo, pageSize)

            // The dialog gets the current filters plus pageNo and pageSize. On confirm, every
            // filter field is copied back but pageNo is not, because autoRefresh resets it to 1
            // anyway.
            ScreenDialog.newInstance(screenBean!!,object :OnQueryClickListener{
                override fun onConfirmClick(bean: AccessRecordBean) {
                    screenBean = bean

                    officeId = screenBean!!.officeId
                    commTypeList = screenBean!!.commTypeList
                    clientName = screenBean!!.clientName
                    clientPhone = screenBean!!.clientPhone
                    inClientPhone = screenBean!!.inClientPhone
                    communityName = screenBean!!.communityName
                    logType = screenBean!!.logType
                    reserved5 = screenBean!!.reserved5
                    createTime = screenBean!!.createTime


                    // This when has no else, so a logType other than "", "1" or "2" leaves the tab
                    // styling as it was.
                    when(screenBean!!.logType){
                        "" ->{
                            //全部
                            tv_all.setTextSize(TypedValue.COMPLEX_UNIT_SP,18F)
                            tv_save.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
                            tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
                            view_all.visibility = View.VISIBLE
                            view_save.visibility = View.GONE
                            view_get.visibility = View.GONE
                        }
                        "1" ->{
                            //保管
                            tv_all.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
                            tv_save.setTextSize(TypedValue.COMPLEX_UNIT_SP,18F)
                            tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
                            view_all.visibility = View.GONE
                            view_save.visibility = View.VISIBLE
                            view_get.visibility = View.GONE
                        }
                        "2" ->{
                            //领取
                            tv_all.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
                            tv_save.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
                            tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP,18F)
                            view_all.visibility = View.GONE
                            view_save.visibility = View.GONE
                            view_get.visibility = View.VISIBLE
                        }

                    }

                    smartRefreshLayout.autoRefresh()
                }
            }).show(supportFragmentManager,"")
        }

    }

    override fun initData() {

        // The bean is rebuilt on every call, so it always carries the filters and page as they are
        // at call time.
        val bean = AccessRecordBean(officeId, clientName, commTypeList, clientPhone, inClientPhone, communityName, logType, reserved5, createTime, pageNo, pageSize)

        viewModel!!.getAccessRecord(bean).observe(this,{

            // Only code "200" counts as success. Any other code goes to the toast-and-rollback
            // branch.
            if (it.code == "200"){
                // On page 1, a null or empty recordList shows the empty layout. Otherwise the
                // adapter's data is replaced, so 20 returned records become the whole list.
                if(pageNo == 1){
                    smartRefreshLayout.finishRefresh()

                    if (it.data!!.recordList==null|| it.data!!.recordList.isNullOrEmpty()){
                        statusLayoutManager!!.showEmptyLayout()
                    }else{
                        statusLayoutManager!!.showSuccessLayout()
                        userListAdapter.setNewData(it.data!!.recordList)
                    }

                }else{
                    // On a later page, an empty result marks the end of the list so load-more
                    // stops. Non-empty results are appended after the rows already shown.
                    if (it.data!!.recordList==null|| it.data!!.recordList.isNullOrEmpty()){
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }else{
                        userListAdapter.addData(it.data!!.recordList!!)
                        smartRefreshLayout.finishLoadMore()
                    }
                }
            }else{
                // If page 1 fails, the error layout is shown. If page 3 fails, pageNo drops back
                // to 2 and the loaded rows stay, so the next load-more asks for page 3 again.
                ToastUtils.showShort(it.msg)
                //加载更多失败：保留已加载的记录，页码退回
                if (pageNo == 1) statusLayoutManager!!.showErrorLayout() else pageNo--
                smartRefreshLayout.finishRefresh()
                // Both finish calls run because either a refresh or a load-more could be in
                // progress.
                smartRefreshLayout.finishLoadMore()
            }
        })

    }

    override fun onEmptyChildClick(view: View?) {
    }

    // Retries with the current pageNo, which is still 1 after a first-page failure because that
    // case is not decremented.
    override fun onErrorChildClick(view: View?) {
        initData()
    }

    override fun onCustomerChildClick(view: View?) {
    }
}
