/*
 * Loads one order by the id passed in the intent and fills a header, a detail list and a history
 * list from it. It then lets the user edit two text conclusions, attach one photo and submit the
 * order back. initView wires the clicks and initData builds the image picker before fetching
 * details. The fetched state string is kept in orderStatus, which decides which controls are
 * enabled and whether tapping the photo previews it or reopens the picker. A photo flows from the
 * permission check to the EasyImage chooser, onActivityResult, Luban compression and upload, which
 * sets photoUrl; commit then sends photoUrl, or the server photo if none was uploaded, and closes
 * the screen on success.
 */
package com.vallavan.rdskj.ui.monitor

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.network.api.Api
import com.vallavan.rdskj.app.utils.TimeUtils
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.ui.administrator.adapter.RefuseReasonAdapter
import com.vallavan.rdskj.ui.monitor.adapter.CollectDetailedAdapter
import com.vallavan.rdskj.ui.monitor.entity.RequestColletDetailedEntity
import com.vallavan.rdskj.ui.monitor.entity.RequestCommitEntity
import com.vallavan.rdskj.ui.monitor.viewmodel.AddTaskNextViewModel

import java.io.File

import kotlinx.android.synthetic.main.activity_add_task_next.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class AddTaskNextActivity : NewBaseActivity<AddTaskNextViewModel>(), EasyPermissions.PermissionCallbacks {
    /**
     * Passed to EasyPermissions when asking; none of the callbacks below compare against it.
     */
    val PERMISSION_REQUEST_CODE = 100
    /**
     * Set only by Luban's onSuccess and read by uploadPicture, so it always holds the most
     * recently compressed image.
     */
    var compressFile: File?=null
    /**
     * Full URL of a photo uploaded on this screen, built as Api.photoBaseUrl plus the returned
     * path; empty until an upload succeeds, and it wins over netPhotoUrl in commit.
     */
    var photoUrl = ""
    /**
     * The order's existing photo1 from the server; it is the target of the preview and the
     * fallback photo in commit.
     */
    var netPhotoUrl = ""
    /**
     * Both permissions are checked together, so the chooser opens directly only when every one is
     * already granted.
     */
    var permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    var orderId = ""
    /**
     * Empty until details load, so before then no status branch has run and a photo tap goes to
     * the picker.
     */
    var orderStatus = ""
    /**
     * Null until initData builds it; every use goes through ?., so a tap before that does nothing.
     */
    var easyImage : EasyImage ?=null
    var adapter = CollectDetailedAdapter()
    var refuseAdapter = RefuseReasonAdapter()

    override fun layoutId(): Int {
        return R.layout.activity_add_task_next
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("添加表单")
        // If the extra is missing, orderId stays empty and that empty id is what both the detail
        // request and commit send.
        intent.getStringExtra("orderId")?.let {
            orderId = it
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recycleViewRefuse.layoutManager = LinearLayoutManager(this)
        recycleViewRefuse.adapter = refuseAdapter
        // Both fields must be non-blank after trimming before commit runs; the refuse-reason rule
        // is checked inside commit.
        tvCommit.setOnClickListener {
            val etString = etShopResult.text.toString().trim()
            if (etString.isEmpty()) {
                ToastUtils.showShort(this, "请输入门店检查结论")
                return@setOnClickListener
            }
            val etResultProblem = etResultProblem.text.toString().trim()
            if (etResultProblem.isEmpty()) {
                ToastUtils.showShort(this, "请输入待解决问题")
                return@setOnClickListener
            }
            commit()
        }
        ivAddPicture.setOnClickListener {
            // Status "40" always previews, even with an empty netPhotoUrl; "20" previews only when
            // the server has a photo; "10", "30" or an unknown status reopens the picker so the
            // photo can be replaced. The preview shows netPhotoUrl, not a newly uploaded photoUrl.
            if((netPhotoUrl.length>0&&orderStatus == "20")||orderStatus == "40"){
                LaunchConfig.startPhotoViewActivity(this,netPhotoUrl)
            }else{
                requestPermision()
            }
        }
        ivAddEmpty.setOnClickListener {
            // ivAddEmpty is disabled in the "20" and "40" branches, so this only fires in editable
            // states or before the details load.
            requestPermision()
        }
    }

    override fun initData() {
        // allowMultiple is on, but onMediaFilesPicked only uses the first file.
        easyImage = EasyImage.Builder(this)
                .setCopyImagesToPublicGalleryFolder(false)
                .setFolderName("Xiaojiuwo SUMS")
                .allowMultiple(true)
                .build()
        getCollectDetailed()
    }

   fun getCollectDetailed() {
       val entity = RequestColletDetailedEntity(orderId)
       // The result is observed with this activity as lifecycle owner; a success with null data
       // throws at the !! below.
       viewModel.getCollectDetailed(Gson().toJson(entity)).observe(this,
               Observer { result ->
                   if (result.isSuccess()) {
                       adapter.setNewData(result.data!!.orderDetailList)
                       refuseAdapter.setNewData(result.data?.orderHistoryList)
                       val orderModel = result.data!!.orderModel
                       tvShopName.text = orderModel?.stationName
                       tvMonitorPeople.text = orderModel?.userName
                       tvMonitorPartp.text = orderModel?.participant
                       tvPunishMoney.text = orderModel?.forfeit
                       tvPunishPoint.text = orderModel?.deductMarks
                       tvOrder.text = "订单号："+orderModel?.orderId
                       tvUpdateDate.text = TimeUtils.timeToTime(orderModel?.examinationDate)
                       // orderStatus must be set here, before the when block reads it; a null
                       // state leaves the previous value.
                       result.data!!.orderModel?.state?.let { orderStatus = it }
                       orderModel?.stationProblem?.let{
                           etShopResult.setText(it)
                       }
                       // The watchers are added after etShopResult is prefilled but before
                       // etResultProblem is, so only the second prefill passes through its
                       // watcher.
                       etShopResult.addTextChangedListener(ShopResultLengthWatcher(this))
                       etResultProblem.addTextChangedListener(ResultProblemLengthWatcher(this))
                       etRefuseReason.addTextChangedListener(RefuseReasonLengthWatcher(this))
                       orderModel?.staionToBeSolved?.let{
                           etResultProblem.setText(it)
                       }
                       // An empty photo1 string shows the empty placeholder, while the let below
                       // still loads it and copies it into netPhotoUrl.
                       if(orderModel?.photo1.isNullOrEmpty()){
                           ivAddEmpty.visibility = View.VISIBLE
                           ivAddPicture.visibility = View.GONE
                       }else{
                           ivAddEmpty.visibility = View.GONE
                           ivAddPicture.visibility = View.VISIBLE
                       }
                       orderModel?.photo1?.let {
                           netPhotoUrl= it
                           Glide.with(this)
                                   .load(it)
                                   .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
                                   .into(ivAddPicture)
                       }
                       // A status matching none of these branches leaves the enabled flags, labels
                       // and visibility as the layout defines them.
                       when (orderStatus) {
                           "10" -> {
                               //                           待提交
                               tvRefuseReason.visibility = View.GONE
                               flInputReason.visibility = View.GONE
                               tvCommit.isEnabled = true
                               etShopResult.isEnabled = true
                               etResultProblem.isEnabled = true
                               ivAddEmpty.isEnabled = true
                               tvCommit.text = "提交"
                               tvCommit.setTextColor(ContextCompat.getColor(this,R.color.white))
                           }
                           "20" -> {
                               //                           待确认
                               tvRefuseReason.visibility = View.GONE
                               flInputReason.visibility = View.GONE
                               tvCommit.isEnabled = false
                               etShopResult.isEnabled = false
                               etResultProblem.isEnabled = false
                               ivAddEmpty.isEnabled = false
                               tvCommit.text = "待确认"
                               tvCommit.setTextColor(ContextCompat.getColor(this,R.color.color_45BA73))
                           }
                           "30" -> {
//                           驳回
                               tvRefuseReason.visibility = View.VISIBLE
                               // Only this state shows the reason input, and it is the only state
                               // in which commit refuses an empty reason.
                               flInputReason.visibility = View.VISIBLE
                               tvCommit.isEnabled = true
                               etShopResult.isEnabled = true
                               etResultProblem.isEnabled = true
                               ivAddEmpty.isEnabled = true
                               tvCommit.text = "回复"
                               tvCommit.setTextColor(ContextCompat.getColor(this,R.color.white))
                           }
                           "40" -> {
//                           已确认
                               tvRefuseReason.visibility = View.GONE
                               flInputReason.visibility = View.GONE
                               tvCommit.isEnabled = false
                               etShopResult.isEnabled = false
                               etResultProblem.isEnabled = false
                               ivAddEmpty.isEnabled = false
                               tvCommit.text = "已确认"
                               tvCommit.setTextColor(ContextCompat.getColor(this,R.color.color_45BA73))
                           }
                       }
                   }else{
                       result.msg?.let { ToastUtils.showShort(this, it) }
                   }
               })
    }

    fun commit() {
        val refuseReason = etRefuseReason.text.toString().trim()
        // In any other state the reason is still sent, possibly empty.
        if (refuseReason.isEmpty()&&orderStatus=="30") {
            ToastUtils.showShort(this, "请填写拒绝原因")
            return
        }
        val etShopResult = etShopResult.text.toString().trim()
        val etResultProblem = etResultProblem.text.toString().trim()

        // The status field is always sent as "20". Example: with no upload this session photoUrl
        // is "", so ifEmpty sends netPhotoUrl, and if both are empty an empty string goes out.
        val requestCommitEntity = RequestCommitEntity(orderId,"20",etShopResult,etResultProblem,photoUrl.ifEmpty { netPhotoUrl },refuseReason)
        viewModel.taskCommit(Gson().toJson(requestCommitEntity)).observe(this,
                Observer { result ->
                    if (result.isSuccess()) {
                        ToastUtils.showShort(this,"提交成功")
                        // The event is posted before finishing so subscribers keyed on
                        // "closeAddTask" can react to the successful submit.
                        mEventBus.post(LocalEvent<Any>("closeAddTask"))
                        this.finish()
                    }else{
                        result.msg?.let { ToastUtils.showShort(this, it) }
                    }


                })
    }
    private fun requestPermision() {
        // When both are already granted the chooser opens at once; otherwise the flow resumes in
        // onPermissionsGranted after the system dialog.
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            easyImage?.openChooser(this);
        } else {
            EasyPermissions.requestPermissions(PermissionRequest.Builder(this, PERMISSION_REQUEST_CODE, *permissions)
                    .setRationale("请授予以下权限")
                    .build())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // EasyImage checks the request code itself and routes its own results to the callback
        // below.
        super.onActivityResult(requestCode, resultCode, data)
        easyImage?.handleActivityResult(requestCode, resultCode, data, this, object : DefaultCallback() {
            override fun onCanceled(source: MediaSource) {}

            override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                // Assumes the array has at least one element and takes only index 0.
                if(imageFiles[0].file!=null){
                    pictureCompress(imageFiles[0].file!!)
                }
            }
            override fun onImagePickerError(error: Throwable, source: MediaSource) {
                error.printStackTrace()
            }
        })
    }

    /**
     * A denial ends the flow silently, with no message or retry.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }
    /**
     * Reached from the system dialog through EasyPermissions; it opens the chooser without
     * checking requestCode or which permissions were granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        easyImage?.openChooser(this);
    }

    override fun onRequestPermissionsResult(requestCode: Int, permission: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults)
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permission, grantResults, this)
    }

    /**
     * With Luban, ignoreBy(100) leaves images of 100 KB or less uncompressed; output goes to the
     * external storage root, and only onSuccess continues to the upload.
     */
    fun pictureCompress(originfile: File){
        Luban.with(this)
                .load(originfile)
                .ignoreBy(100)
                .setTargetDir(Environment.getExternalStorageDirectory().absolutePath)
                .setCompressListener(object : OnCompressListener{
                    override fun onStart() {}
                    override fun onSuccess(file: File) {
                        compressFile=file
                        uploadPicture()
                    }
                    override fun onError(e: Throwable) { ToastUtils.showShort(this@AddTaskNextActivity, "获取图片失败请重新拍摄。") }
                }).launch()
    }

    fun uploadPicture(){
        // Guards the !! below; on success from pictureCompress the file is always set, so this
        // mainly covers direct calls.
        if(compressFile == null){
            ToastUtils.showShort(this,"获取图片失败请重新拍摄。")
            return
        }
        var builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // Only the single "Photo" part is passed to the view model, not the whole multipart body.
        builder.addFormDataPart("Photo",compressFile?.name, compressFile!!.asRequestBody("image/*".toMediaTypeOrNull()))
        viewModel.uploadPicture(builder.build().part(0)).observe(this,
                Observer { result ->
                    if (result.isSuccess()) {
                        // Stores base plus returned path, so the image shown and the URL later
                        // sent by commit come from the same string.
                        photoUrl = Api.photoBaseUrl+result.data!!.photoUrl
                        Glide.with(this)
                                .load(photoUrl)
                                .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
                                .into(ivAddPicture)
                        if(photoUrl.isEmpty()){
                            ivAddEmpty.visibility = View.VISIBLE
                            ivAddPicture.visibility = View.GONE
                        }else{
                            ivAddEmpty.visibility = View.GONE
                            ivAddPicture.visibility = View.VISIBLE
                        }
                    }else{
                        // The upload and delete results are reported through errorMsg, while
                        // loading and commit use msg.
                        result.errorMsg?.let { ToastUtils.showShort(this, it) }
                    }
                })
    }

    fun deletePicture(){
        // Sends the current photoUrl; on success nothing local changes, so photoUrl and the shown
        // image stay as they were.
        viewModel.deletePicture(photoUrl).observe(this,
                Observer { result ->
                    if (result.isSuccess()) {

                    }else{
                        result.errorMsg?.let { ToastUtils.showShort(this, it) }
                    }
                })
    }
}
