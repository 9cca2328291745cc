/*
 * Shows one order's inspection details and lets the user approve or reject that order. initView
 * reads the order id from the intent and wires up the lists, buttons and character counter.
 * initData then asks the view model for the order details, sent as JSON, and fills the screen from
 * the reply. confirm and refuse each post a JSON request built from the same order id and the
 * current user, and close the screen once the server reports success.
 */
package com.vallavan.rdskj.ui.storefront

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.utils.setRoundRectBg
import com.vallavan.rdskj.app.utils.TimeUtils
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.ui.administrator.adapter.RefuseReasonAdapter
import com.vallavan.rdskj.ui.monitor.adapter.CollectDetailedAdapter
import com.vallavan.rdskj.ui.monitor.entity.RequestColletDetailedEntity
import com.vallavan.rdskj.ui.storefront.entity.RequestStoreConfirmEntity
import com.vallavan.rdskj.ui.storefront.entity.RequestStoreRefusemEntity
import com.vallavan.rdskj.ui.storefront.viewmodel.StoreFrontConfirmViewModel
import kotlinx.android.synthetic.main.activity_store_front_confirm.*

class StoreFrontConfirmActivity : NewBaseActivity<StoreFrontConfirmViewModel>() {
    // Taken from the "orderId" intent extra and sent unchanged by every request; it stays empty if
    // the extra is absent.
    var orderId = ""
    // Holds the order's detail rows shown in recyclerView.
    var adapter = CollectDetailedAdapter()

    // Holds the order's history entries shown in recycleViewRefuse.
    var refuseAdapter = RefuseReasonAdapter()


    override fun initView(savedInstanceState: Bundle?) {
        setTitle("添加表单")
        // getCollectDetailed reads this value, so it has to be set before that request is sent.
        orderId = intent.getStringExtra("orderId") ?: ""
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        tvRefuse.setRoundRectBg(ContextCompat.getColor(this, R.color.color_45BA73), ContextCompat.getColor(this, R.color.white))
        tvConfirm.setRoundRectBg(
            ContextCompat.getColor(this, R.color.color_4D45BA73),
            ContextCompat.getColor(this, R.color.color_45BA73)
        )
        tvRefuse.setOnClickListener {
            refuse()
        }
        tvConfirm.setOnClickListener {
            confirm()
        }
        // Keeps the counter under the reason box in step with the box's length; for example,
        // typing 12 characters shows "12/500". The watcher only displays the count.
        etRefuseReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tvNumber.text = "${s?.length}/500"
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        recycleViewRefuse.layoutManager = LinearLayoutManager(this)
        recycleViewRefuse.adapter = refuseAdapter
    }


    override fun layoutId(): Int = R.layout.activity_store_front_confirm

    override fun initData() {
        getCollectDetailed()
    }

    // Sends the order id as JSON. On success it fills both lists and the summary fields from the
    // reply's orderModel. On failure it only shows the server message as a toast, when one is
    // present.
    fun getCollectDetailed() {
        viewModel.getCollectDetailed(Gson().toJson(RequestColletDetailedEntity(orderId)))
            .observe(this) {
                if (it.isSuccess()) {
                    adapter.setNewData(it.data.orderDetailList)
                    refuseAdapter.setNewData(it.data?.orderHistoryList)
                    val data = it.data.orderModel
                    tvShopName.text = data?.stationName
                    tvMonitorPeople.text = data?.userName
                    tvMonitorPartp.text = data?.participant
                    tvPunishMoney.text = data?.forfeit
                    tvPunishPoint.text = data?.deductMarks
                    tvOrder.text = "订单号：${data?.orderId}"
                    tvUpdateDate.text =
                        TimeUtils.timeToTime(data?.examinationDate)
                    // These text fields are set only when the value is non-null, so a null leaves
                    // whatever the layout already shows.
                    data?.stationProblem?.let {
                        etShopResult.text = it
                    }
                    data?.staionToBeSolved?.let {
                        etResultProblem.text = it
                    }
                    // A null or empty photo1 hides both the photo label and the image view.
                    if (data?.photo1.isNullOrEmpty()) {
                        tvPunishMoneyT.visibility = View.GONE
                        ivAddPicture.visibility = View.GONE
                    }
                    // The photo is shown with 20-pixel rounded corners, and tapping it passes the
                    // same photo value to LaunchConfig.startPhotoViewActivity.
                    data?.photo1?.let { photo ->
                        Glide.with(this).load(photo).apply(RequestOptions.bitmapTransform(
                            RoundedCorners(20)))
                            .into(ivAddPicture)
                        ivAddPicture.setOnClickListener {
                            LaunchConfig.startPhotoViewActivity(this, photo)
                        }
                    }
                    // When state is "40" or the current user is a manager, the action bar and the
                    // refuse section are hidden, so neither confirm nor refuse can be started from
                    // this screen.
                    if (data?.state == "40" || UserConfig.singleton?.isManager == true) {
                        llBottom.visibility = View.GONE
                        tvRefuseTitle.visibility = View.GONE
                        flRefuse.visibility = View.GONE
                    }
                } else {
                    it.msg?.let { msg -> ToastUtils.showShort(this, msg) }
                }

            }
    }

    // Posts the order id with the current user's id and name. If either is null, nothing is sent
    // and no message appears. Success shows a toast and closes the screen; failure shows the
    // server message, if any.
    fun confirm() {
        val shopResult = etShopResult.text.toString().trim()
        val reason = etResultProblem.text.toString().trim()
        val userId = UserConfig.getSingleton()?.userId()
        val userName = UserConfig.getSingleton()?.userName()
        if (userId != null && userName != null) {
            viewModel.storeConfirm(Gson().toJson(RequestStoreConfirmEntity(orderId,
                userId,
                userName))).observe(this) {
                if (it.isSuccess()) {
                    ToastUtils.showShort(this, "提交成功")
                    finish()
                } else {
                    it.msg?.let { msg -> ToastUtils.showShort(this, msg) }
                }
            }
        }
    }


    // Works like confirm but first requires a reason. The reason is trimmed, so a box holding only
    // spaces counts as empty and stops here with a toast.
    fun refuse() {
        val reason = etRefuseReason.text.toString().trim()
        if (reason.isEmpty()) {
            ToastUtils.showShort(this, "请填写拒绝原因")
            return
        }
        val userId = UserConfig.getSingleton()?.userId()
        val userName = UserConfig.getSingleton()?.userName()
        if (userId != null && userName != null) {
            viewModel.storeRefuse(Gson().toJson(RequestStoreRefusemEntity(orderId,
                userId,
                userName,
                reason))).observe(this) {
                if (it.isSuccess()) {
                    ToastUtils.showShort(this, "提交成功")
                    finish()
                } else {
                    it.msg?.let { msg -> ToastUtils.showShort(this, msg) }
                }
            }
        }
    }
}
