/*
 * Collects a store's night-closing report: six two-way confirmations, six groups of photos and a
 * hand-drawn signature, sent together with the device location. Index i links the same photo group
 * across titles, adapters, the rcl_pic views, request code i + 1, the matching uploadPicture call
 * and urlLists(). commit validates the confirmations, then the photo groups, then the signature.
 * It then uploads the signature and sends the report only with the returned url.
 */
package com.vallavan.rdskj.ui.new_shop_task.act

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallavan.mvvm.event.SingleLiveEvent
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.BaseResult
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.utils.LocationUtils
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.utils.UploadUtils
import com.vallavan.rdskj.ui.monitor.entity.UploadPictureEntity
import com.vallavan.rdskj.ui.new_shop_task.adapter.GridImageAdapter
import com.vallavan.rdskj.ui.new_shop_task.adapter.NightCLoseCommitTopAdapter
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseCommitBean
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseTopEntity
import com.vallavan.rdskj.ui.new_shop_task.viewmodel.ShopTaskViewModel
import kotlinx.android.synthetic.main.activity_night_close_commit.*

/**
 * 门店端 夜间闭店提交：六项确认、六组照片、签名
 */
class NightCloseCommitActivity : NewBaseActivity<ShopTaskViewModel>() {

    private val topAdapter = NightCLoseCommitTopAdapter()
    // Each entry starts at isCheck 2, which commit treats as unanswered; ll_left sets 1 and the
    // other child sets 0.
    private val topList = mutableListOf<NightCloseTopEntity>()

    // These hold the uploaded photo urls per group, in the order of titles, and are sent as the
    // report's six photo fields.
    var topOneUrlList = mutableListOf<String>()
    var topTwoUrlList = mutableListOf<String>()
    var topThreeUrlList = mutableListOf<String>()
    var topFourUrlList = mutableListOf<String>()
    var topFiveUrlList = mutableListOf<String>()
    var topSixUrlList = mutableListOf<String>()

    private val titles = listOf("室外物品收回", "门窗关闭", "电源关闭", "店内巡查", "安防布防", "门店上锁")
    private lateinit var adapters: List<GridImageAdapter>

    override fun layoutId(): Int = R.layout.activity_night_close_commit

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("夜间闭店")
        rcl_top.layoutManager = LinearLayoutManager(this)
        rcl_top.adapter = topAdapter
        topAdapter.setOnItemChildClickListener { _, view, position ->
            topList[position].isCheck = if (view.id == R.id.ll_left) 1 else 0
            topAdapter.notifyItemChanged(position)
        }
        initAdapter()
        tv_clear_sign.setOnClickListener { signatureView.clear() }
        bt_commit.setOnClickListener { commit() }
    }

    fun initAdapter() {
        adapters = listOf(
            GridImageAdapter(this, ToIndoorPhotoDeleteCallBack(this)),
            GridImageAdapter(this, ClosePhotoDeleteCallBack(this)),
            GridImageAdapter(this, PowerSupplyPhotoDeleteCallBack(this)),
            GridImageAdapter(this, ExaminePhotoDeleteCallBack(this)),
            GridImageAdapter(this, SecurityPhotoDeleteCallBack(this)),
            GridImageAdapter(this, StoreLockPhotoDeleteCallBack(this))
        )
        rcl_pic1.layoutManager = NoScrollGridLayoutManager(this)
        rcl_pic2.layoutManager = NoScrollGridLayoutManager(this)
        rcl_pic3.layoutManager = NoScrollGridLayoutManager(this)
        rcl_pic4.layoutManager = NoScrollGridLayoutManager(this)
        rcl_pic5.layoutManager = NoScrollGridLayoutManager(this)
        rcl_pic6.layoutManager = NoScrollGridLayoutManager(this)
        // The request code is index + 1, so group one uses 1 and group six uses 6;
        // onActivityResult maps it back with requestCode - 1.
        listOf(rcl_pic1, rcl_pic2, rcl_pic3, rcl_pic4, rcl_pic5, rcl_pic6).forEachIndexed { index, recyclerView ->
            recyclerView.adapter = adapters[index]
            adapters[index].onAddPicClickListener = {
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), index + 1)
            }
        }
    }

    override fun initData() {
        topList.add(NightCloseTopEntity("是否存在陈列空位", 2))
        topList.add(NightCloseTopEntity("监察确认变价商品是否已更换价签", 2))
        topList.add(NightCloseTopEntity("要货申请单是否已提交", 2))
        topList.add(NightCloseTopEntity("\"手工折扣申请单\"等当日其他相关\nOA审批是否已提报", 2))
        topList.add(NightCloseTopEntity("核对营业款(盘点营业收入,店内\n不可存放现金)", 2))
        topList.add(NightCloseTopEntity("日结当日营业数据丶上传数据(避\n免第二日早班漏传)", 2))
        topAdapter.setNewData(topList)
    }

    // Builds a new outer list on each call around the same six field lists, so adding to an
    // element changes the field itself.
    private fun urlLists() =
        listOf(topOneUrlList, topTwoUrlList, topThreeUrlList, topFourUrlList, topFiveUrlList, topSixUrlList)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, results without a uri and request codes outside 1..6 are ignored.
        if (requestCode !in 1..6 || resultCode != RESULT_OK || uri == null) return
        val part = UploadUtils.imagePart(this, uri)
        // Codes 1 to 5 each call their own upload method; code 6 reaches the else branch.
        val upload: SingleLiveEvent<BaseResult<UploadPictureEntity>> = when (requestCode) {
            1 -> viewModel.uploadPicture(part)
            2 -> viewModel.uploadPicture2(part)
            3 -> viewModel.uploadPicture3(part)
            4 -> viewModel.uploadPicture4(part)
            5 -> viewModel.uploadPicture5(part)
            else -> viewModel.uploadPicture6(part)
        }
        upload.observe(this) {
            if (it.isSuccess) {
                // On success the url is appended and the adapter receives the whole updated list;
                // on failure the group stays unchanged.
                urlLists()[requestCode - 1].add(it.data.photoUrl)
                adapters[requestCode - 1].setList(urlLists()[requestCode - 1])
            } else {
                ToastUtils.showShort(this, it.msg)
            }
        }
    }

    private fun commit() {
        // 2 is the state set in initData, so every row must have been tapped once.
        if (topList.any { it.isCheck == 2 }) {
            ToastUtils.showShort(this, "请完成全部确认项")
            return
        }
        // The return inside this inline lambda leaves commit itself, so only the first empty group
        // is named. For example, if groups one and three are empty, only the first title is shown.
        urlLists().forEachIndexed { index, urls ->
            if (urls.isEmpty()) {
                ToastUtils.showShort(this, "请上传${titles[index]}照片")
                return
            }
        }
        if (signatureView.isEmpty) {
            ToastUtils.showShort(this, "请签名")
            return
        }
        // The signature image is uploaded first, and its returned photoUrl becomes the report's
        // signature field.
        viewModel.uploadSignature(UploadUtils.bitmapPart(this, signatureView.getBitmap())).observe(this) {
            if (!it.isSuccess) {
                ToastUtils.showShort(this, it.msg)
                return@observe
            }
            // Location is read only after the signature upload succeeds; it supplies the address,
            // longitude and latitude.
            val location = LocationUtils.getLocation(this)
            viewModel.getNightCloseCommitData(
                NightCloseCommitBean(
                    display = topList[0].isCheck.toString(),
                    updateTag = topList[1].isCheck.toString(),
                    commodityApp = topList[2].isCheck.toString(),
                    discountApp = topList[3].isCheck.toString(),
                    receipts = topList[4].isCheck.toString(),
                    receiptsData = topList[5].isCheck.toString(),
                    toIndoorList = topOneUrlList,
                    closeList = topTwoUrlList,
                    powerSupplyList = topThreeUrlList,
                    examineList = topFourUrlList,
                    securityList = topFiveUrlList,
                    storeLockList = topSixUrlList,
                    position = location.address,
                    signature = it.data.photoUrl,
                    longitude = location.longitude,
                    latitude = location.latitude
                )
            ).observe(this) { result ->
                if (result.isSuccess) {
                    ToastUtils.showShort(this, "提交成功")
                    // Posts refreshTaskCount to the event bus, then returns RESULT_OK to the
                    // caller before closing.
                    mEventBus.post(LocalEvent<Any>(LocalEvent.refreshTaskCount))
                    setResult(RESULT_OK)
                    finish()
                } else {
                    ToastUtils.showShort(this, result.msg)
                }
            }
        }
    }
}
