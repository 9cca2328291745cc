/*
 * Lets the user pick stored items to take out for a client, set how many of each to take, request
 * a verification code and submit the request. A sticky ProductListInfoEvent supplies the client
 * details and product list, which fill the adapter and the masked phone field. Click listeners
 * change the adapter items in place. The save handler then gathers the checked items from the
 * event's product list into GetWineTakeBean entries and sends them with the client fields through
 * AccessViewModel.getWine. The code and save handlers both need productListInfo, so the event must
 * arrive before either button is used.
 */
package com.vallavan.rdskj.ui.storagesystem.Act

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.manager.CountDownManager
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.storagesystem.adapter.GetCommodityAdapter
import com.vallavan.rdskj.ui.storagesystem.dialog.GetDialog
import com.vallavan.rdskj.ui.storagesystem.entity.GetRegCodeBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetWineBean
import com.vallavan.rdskj.ui.storagesystem.entity.GetWineTakeBean
import com.vallavan.rdskj.ui.storagesystem.entity.ProductListInfoEvent
import com.vallavan.rdskj.ui.storagesystem.viewmodel.AccessViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 取酒-取物信息
 */
class GetCommodityInfoActivity : WineBaseActivity<AccessViewModel>()
    , OnStatusChildClickListener {
    /**
     * Created lazily on first access, which happens in initView when it is attached to the
     * RecyclerView.
     */
    private val adapter: GetCommodityAdapter by lazy { GetCommodityAdapter() }
    /**
     * Stays null until the sticky event arrives. The code and save handlers dereference it with
     * !!.
     */
    private var productListInfo:ProductListInfoEvent?=null
    private var statusLayoutManager: StatusLayoutManager? = null
    /**
     * Select-all state, changed only by the rl_all_check row. Toggling a single item does not
     * update it.
     */
    private var ischeck = false
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        // Wraps the RecyclerView so the event handler can switch between the empty and success
        // layouts. This activity receives the status-view click callbacks.
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            findViewById<RecyclerView>(R.id.recyclerview),
            this,
            this
        )
        UserConfig.singleton!!.HDID()
        setListener()
    }

    /**
     * Because sticky is true, the last posted event is still delivered if it was posted before
     * this subscriber registered. MAIN mode allows the views to be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun ReceiveProductListInfoEvent(event: ProductListInfoEvent) {
        this.productListInfo = event
        event.clientPhone?.let {
            if (it.isNullOrEmpty()||it.length!=11){
            }else{
                // Masks the middle four digits of an 11-character phone. For example,
                // "13812345678" becomes "138" + "****" + "5678".
                findViewById<TextView>(R.id.tv_phone).text =it.substring(0,3)+"****"+it.substring(7,11)
            }
        }
        // A null or empty product list shows the empty layout and leaves the adapter unfilled.
        if (this.productListInfo!!.productList.isNullOrEmpty()){
            statusLayoutManager!!.showEmptyLayout()
        }else{
            statusLayoutManager!!.showSuccessLayout()
            adapter.setNewData(event.productList)
        }

    }


    override fun initData() {
        // Sets the select-all icon to match ischeck, which starts as false, so it shows unchecked.
        setImgChecked()
    }

    private fun setListener() {
        findViewById<LinearLayout>(R.id.headBackLL).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_previous).setOnClickListener { finish() }
        adapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.rl_check->{
                    adapter.data.let {
                        adapter.data[position].ischeck = !adapter.data[position].ischeck
                        adapter.notifyItemChanged(position)
                    }
                }
                R.id.tv_del->{
                    // The quantity can't drop below 1. With takeNum 1 the new value is 0, so a
                    // toast is shown and nothing changes. A valid decrement also marks the item
                    // checked.
                    val i_num = adapter.data[position].takeNum-1
                    if (i_num<=0){
                        ToastUtils.showShort(this@GetCommodityInfoActivity,"数量非法")
                        return@setOnItemChildClickListener
                    }
                    adapter.data[position].ischeck=true
                    adapter.data[position].takeNum = i_num
                    adapter.notifyItemChanged(position)
                }
                R.id.tv_add->{
                    val i_num = adapter.data[position].takeNum+1
                    // The quantity is capped at the stored amount. With communityNum 3 and takeNum
                    // 3, the value 4 is rejected. A valid increment marks the item checked.
                    if (i_num>adapter.data[position].communityNum.toInt()){
                        ToastUtils.showShort(this@GetCommodityInfoActivity,"取出数量不能大于存入数量")
                        return@setOnItemChildClickListener
                    }
                    adapter.data[position].ischeck=true
                    adapter.data[position].takeNum = i_num
                    adapter.notifyItemChanged(position)
                }
            }

        }
        findViewById<RelativeLayout>(R.id.rl_all_check).setOnClickListener {
            // Every item gets the new flag, and notifyDataSetChanged then redraws all rows.
            ischeck=!ischeck
            setImgChecked()
            adapter.data.let {
                for (item in it){
                    item.ischeck=ischeck
                }
                adapter.notifyDataSetChanged()
            }
        }

        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            // The countdown starts before the request and runs whatever the result.
            val countDownManager = CountDownManager()
            countDownManager.startSendCodeCountDown(findViewById<TextView>(R.id.tv_get_code))
            val viewModel = AccessViewModel()
            // The code goes to the client phone from the event. A response code of "200" is
            // treated as success, and any other code shows the returned msg.
            viewModel.getRegCode(GetRegCodeBean(productListInfo!!.clientPhone)).observe(
                this
            ) {
                if (it.code == "200") {
                    ToastUtils.showShort(this, "验证码发送成功")
                } else {
                    ToastUtils.showShort(this, it.msg)
                }
            }
        }

        findViewById<RelativeLayout>(R.id.rl_save).setOnClickListener {
            val takeList = arrayListOf<GetWineTakeBean>()
            for (item in productListInfo!!.productList){
                // A single checked item with a non-positive quantity cancels the whole submission.
                if (item.ischeck&&item.takeNum<=0){
                    ToastUtils.showShort(this, "取出数量非法")
                    return@setOnClickListener
                }
                if (item.ischeck) {
                    // The name sent is commodityId + "-" + communityName, so "12" and "Red" give
                    // "12-Red". The quantity is sent as text.
                    takeList.add(GetWineTakeBean(item.id,item.commodityId.plus("-").plus(item.communityName),item.communityNum,item.commType,item.takeNum.toString()))
                }
            }
            // The submission needs at least one checked item.
            if (takeList.isNullOrEmpty()) {
                ToastUtils.showShort(this, "至少选择一个商品")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_code).text.isNullOrEmpty()){
                ToastUtils.showShort(this, "请输入验证码")
                return@setOnClickListener
            }
            // The verification code must be exactly 6 characters long.
            if (findViewById<EditText>(R.id.et_code).text.toString()!=null&&findViewById<EditText>(R.id.et_code).text.toString().length!=6){
                ToastUtils.showShort(this, "验证码输入错误,请检查位数")
                return@setOnClickListener
            }
            val viewModel = AccessViewModel()
            // Client name, card number, phone and inClientPhone come from the event. Remark, code
            // and the take list come from this screen.
            viewModel.getWine(
                GetWineBean(productListInfo!!.clientName,productListInfo!!.clientCardNumber, productListInfo!!.clientPhone
                    , productListInfo!!.inClientPhone, remarks = findViewById<EditText>(R.id.et_remark).text.toString(),
                    verificationCode = findViewById<EditText>(R.id.et_code).text.toString(), wineUserSaveList = takeList
                )
            ).observe(
                this
            ) {
                if (it.code == "200") {
                    // On success a GetDialog is shown, and the activity itself stays open.
                    val tipPopView =GetDialog.newInstance()
                    tipPopView.show(supportFragmentManager, "")
                } else {
                    ToastUtils.showShort(this, it.msg)
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_get_commodity_info
    }

    /**
     * The icon shown depends only on the ischeck flag.
     */
    private fun setImgChecked() {
        findViewById<ImageView>(R.id.iv_all_check).setBackgroundResource(
            if (ischeck) R.mipmap.checked_all
            else R.mipmap.unchecked_all)
    }

    /**
     * Clicks on the empty, error and custom status views have no effect.
     */
    override fun onEmptyChildClick(view: View?) {
    }

    override fun onErrorChildClick(view: View?) {
    }

    override fun onCustomerChildClick(view: View?) {
    }
}
