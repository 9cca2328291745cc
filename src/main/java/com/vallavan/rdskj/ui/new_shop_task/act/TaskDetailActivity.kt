/*
 * Shows one store notice or to-do task, loaded by the id in the intent, and lets the store sign a
 * notice or send feedback on a to-do. initView reads taskType and state to decide which sections
 * and which button label appear. initData fills the page from the detail response, and for an
 * unread notice that needs no signature it marks the notice read at once. The confirm button leads
 * to signing, to feedback submission, or to the submitted feedback; both signing and feedback go
 * through withSignature first, which uploads the pad's bitmap. Picked images are uploaded one at a
 * time, and their URLs are collected in pictures, which the feedback submission sends.
 */
package com.vallavan.rdskj.ui.new_shop_task.act

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.manager.PermisionManager
import com.vallavan.rdskj.app.utils.LocationUtils
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.utils.UploadUtils
import com.vallavan.rdskj.app.utils.loadFileUtil
import com.vallavan.rdskj.ui.missionPlatform.adapter.MissionImageAdapter
import com.vallavan.rdskj.ui.new_shop_task.adapter.AccessoryAdapter
import com.vallavan.rdskj.ui.new_shop_task.adapter.CustomAdapter
import com.vallavan.rdskj.ui.new_shop_task.adapter.GridImageAdapter
import com.vallavan.rdskj.ui.new_shop_task.dialog.CheckAccessoryDialog
import com.vallavan.rdskj.ui.new_shop_task.entity.CommitTaskBean
import com.vallavan.rdskj.ui.new_shop_task.entity.TaskDetailBean
import com.vallavan.rdskj.ui.new_shop_task.entity.UpdateNotifactionStatusBean
import com.vallavan.rdskj.ui.new_shop_task.listener.OnImgDeleteCallBack
import com.vallavan.rdskj.ui.new_shop_task.viewmodel.ShopTaskViewModel
import com.tencent.smtt.sdk.ValueCallback
import kotlinx.android.synthetic.main.activity_task_detail.*
import pub.devrel.easypermissions.EasyPermissions
import java.io.FileOutputStream
import java.io.IOException

/**
 * 门店端 通知/待办详情：查看内容、图片与附件，通知签收，待办提交反馈
 */
class TaskDetailActivity : NewBaseActivity<ShopTaskViewModel>(),
    EasyPermissions.PermissionCallbacks, ValueCallback<String> {

    /**
     * Sent with every request for this task; read from the intent, and 0 when the extra is absent.
     */
    private var taskMasterId: Int = 0
    /**
     * 0 means a notice; any other value is handled as a to-do.
     */
    private var taskType: Int = -1
    /**
     * 0 or 1 keeps a to-do open for feedback; for notices, only 0 triggers the unread handling in
     * initData.
     */
    private var state: Int = -1
    /**
     * Id from the loaded detail, used as taskId when committing and when opening the feedback
     * view; it stays -1 until the detail arrives, so the feedback-view button does nothing before
     * that.
     */
    private var taskIds: Int = -1
    /**
     * 1 means the notice must be signed before it counts as read.
     */
    private var isSignature = 0
    /**
     * True while an attachment download is in flight, so repeated taps do not start a second
     * download.
     */
    var isDownLoadAccessory = false

    private val adapter = MissionImageAdapter()
    private val accessoryAdapter = AccessoryAdapter()
    private var customAdapter: CustomAdapter? = null
    /**
     * URLs of uploaded feedback images, kept in the same order as the upload grid so that a delete
     * position removes the matching URL.
     */
    private val pictures = mutableListOf<String>()
    private val uploadAdapter = GridImageAdapter(this, object : OnImgDeleteCallBack {
        override fun onImgDelete(position: Int) {
            pictures.removeAt(position)
        }
    })

    override fun layoutId(): Int = R.layout.activity_task_detail

    override fun initView(savedInstanceState: Bundle?) {
        taskMasterId = intent.getIntExtra("taskMasterId", 0)
        taskType = intent.getIntExtra("taskType", -1)
        state = intent.getIntExtra("state", -1)
        headTitleTv.text = if (taskType == 0) "通知详情" else "待办任务详情"

        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        rcl_accessory.layoutManager = LinearLayoutManager(this)
        rcl_accessory.adapter = accessoryAdapter
        rcl_upload.layoutManager = GridLayoutManager(this, 4)
        rcl_upload.adapter = uploadAdapter
        rcl_custom.layoutManager = LinearLayoutManager(this)

        // Notices keep the layout's default button state here; initData may show the button later
        // for a notice that needs signing.
        if (taskType != 0) {
            bt_confirm.visibility = View.VISIBLE
            if (state == 0 || state == 1) {
                ll_feedback.visibility = View.VISIBLE
                ll_sign.visibility = View.VISIBLE
                bt_confirm.text = "提交"
            } else {
                bt_confirm.text = "查看反馈"
            }
        }
        setListener()
    }

    private fun setListener() {
        headBackLL.setOnClickListener { finish() }
        tv_clear_sign.setOnClickListener { signatureView.clear() }
        uploadAdapter.onAddPicClickListener = {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE)
        }
        // Branches are tried in order: a notice always goes to signing, an open to-do goes to
        // feedback, and any other to-do opens its submitted feedback once taskIds is known.
        bt_confirm.setOnClickListener {
            when {
                taskType == 0 -> signNotifaction()
                state == 0 || state == 1 -> commitFeedback()
                taskIds != -1 -> startActivity(
                    Intent(this, CheckTaskDetailActivity::class.java).putExtra("taskId", taskIds)
                )
            }
        }
        accessoryAdapter.setOnItemChildClickListener { _, _, position ->
            val url = accessoryAdapter.data[position].url
            // The suffix match is case-sensitive, so a name ending in JPG is treated as a document
            // and goes through the permission and download path.
            if (url.endsWith("jpg") || url.endsWith("jpeg") || url.endsWith("png")) {
                LaunchConfig.startPhotoViewActivity(this, url)
            } else {
                checkReadWritePermission(url)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val url = adapter.data[position]
            // Items ending in mp4 play as video; everything else opens in the photo viewer.
            if (url.endsWith("mp4")) {
                LaunchConfig.startPlayVideoAct(this, url)
            } else {
                LaunchConfig.startPhotoViewActivity(this, url)
            }
        }
        smartRefreshLayout.setOnRefreshListener { initData() }
    }

    override fun initData() {
        viewModel.getTaskDetail(TaskDetailBean(taskMasterId = taskMasterId, taskType = taskType))
            .apply { removeObservers(this@TaskDetailActivity) }.observe(this) {
            // The spinner is stopped before the code check, so the refresh also ends when the
            // request fails.
            smartRefreshLayout.finishRefresh()
            if (it.code != "SUCCESS") return@observe
            val data = it.data
            taskIds = data.id
            isSignature = data.isSignature
            if (!data.signature.isNullOrEmpty()) {
                ll_sign_show.visibility = View.VISIBLE
                Glide.with(this).load(data.signature).into(iv_sign)
            }
            tv_title.text = data.title
            // Keeps the first ten characters, the yyyy-MM-dd part, and turns the dashes into
            // slashes to give yyyy/MM/dd.
            tv_time.text = data.beginTime.substring(0, 10).replace("-", "/")
            tv_data.text = data.beginTime.substring(0, 10).replace("-", "/") + "-" +
                    data.endTime.substring(0, 10).replace("-", "/")
            tv_content.text = if (!data.content.isNullOrEmpty()) data.content else "无"
            tv_require.text = if (!data.requirement.isNullOrEmpty()) data.requirement else "无"
            tv_punishmentStandard.text =
                if (!data.punishmentStandard.isNullOrEmpty()) data.punishmentStandard else "无"

            // With no items, the whole guide section is hidden. One item is shown in the large
            // single view with the grid hidden. Two or more go to the three-column grid with the
            // single view hidden.
            if (data.pictures.isEmpty()) {
                ll_guifan.visibility = View.GONE
            } else if (data.pictures.size == 1) {
                Glide.with(this).load(data.pictures.first()).into(qmuiRadiusIma)
                recyclerView.visibility = View.GONE
                if (data.pictures[0].endsWith("mp4")) iv_play.visibility = View.VISIBLE
                qmuiRadiusIma.setOnClickListener {
                    if (data.pictures[0].endsWith("mp4")) {
                        LaunchConfig.startPlayVideoAct(this, data.pictures[0])
                    } else {
                        LaunchConfig.startPhotoViewActivity(this, data.pictures[0])
                    }
                }
            } else {
                qmuiRadiusIma.visibility = View.GONE
                adapter.setNewData(data.pictures)
            }
            if (!data.fileList.isNullOrEmpty()) {
                line_accessory.visibility = View.VISIBLE
                accessoryAdapter.setNewData(data.fileList)
            }
            // The adapter is built only on the first successful load, so values typed into custom
            // fields survive a pull-to-refresh, and later customList data is not applied.
            if (customAdapter == null) {
                customAdapter = CustomAdapter(this, data.customList ?: listOf())
                rcl_custom.adapter = customAdapter
            }

            // Only an unread notice reaches here. If signing is required, the pad and a confirm
            // button are shown; otherwise the notice is marked read right away with the current
            // location, and task counts are refreshed on success.
            if (taskType == 0 && state == 0) {
                if (isSignature == 1) {
                    ll_sign.visibility = View.VISIBLE
                    bt_confirm.visibility = View.VISIBLE
                    bt_confirm.text = "确认签收"
                } else {
                    val location = LocationUtils.getLocation(this)
                    viewModel.updataNotifactionStatus(
                        UpdateNotifactionStatusBean(
                            longitude = location.longitude, latitude = location.latitude,
                            taskMasterId = taskMasterId
                        )
                    ).apply { removeObservers(this@TaskDetailActivity) }.observe(this) { result ->
                        if (result.isSuccess) mEventBus.post(LocalEvent<Any>(LocalEvent.refreshTaskCount))
                    }
                }
            }
        }
    }

    /**
     * 通知签收：上传签名后更新阅读状态
     */
    private fun signNotifaction() {
        // The read status is sent only after the signature upload succeeds, and it carries the
        // signature URL along with the location.
        withSignature { signature ->
            val location = LocationUtils.getLocation(this)
            viewModel.updataSignedNotifactionStatus(
                UpdateNotifactionStatusBean(
                    longitude = location.longitude, latitude = location.latitude,
                    signature = signature, taskMasterId = taskMasterId
                )
            ).observe(this) { result ->
                if (result.isSuccess) {
                    // Tells other screens to refresh their task counts before this page closes.
                    mEventBus.post(LocalEvent<Any>(LocalEvent.refreshTaskCount))
                    finish()
                } else {
                    ToastUtils.showShort(this, result.msg)
                }
            }
        }
    }

    /** Checks that the pad holds a signature and uploads it, then hands on its address. */
    private fun withSignature(then: (signature: String) -> Unit) {
        // An empty pad stops here, so neither caller sends anything to the server.
        if (signatureView.isEmpty) {
            ToastUtils.showShort(this, "请签名")
            return
        }
        // The callback runs only after a successful upload and receives the uploaded image's
        // photoUrl; on failure, the server message is shown and the chain ends.
        viewModel.uploadSignature(UploadUtils.bitmapPart(this, signatureView.getBitmap())).observe(this) {
            if (it.isSuccess) then(it.data.photoUrl) else ToastUtils.showShort(this, it.msg)
        }
    }

    /**
     * 提交反馈：先上传签名，再提交反馈内容、图片与自定义项
     */
    private fun commitFeedback() {
        // The caption is checked before the signature upload, so an empty caption costs no upload.
        if (et_captions.text.toString().trim().isEmpty()) {
            ToastUtils.showShort(this, "请输入反馈内容")
            return
        }
        withSignature { signature ->
            val location = LocationUtils.getLocation(this)
            // Sends the trimmed caption, the signature URL, the URLs already in pictures, and a
            // copy of the custom adapter's current rows, or an empty list when no adapter exists
            // yet.
            viewModel.waitTaskCommit(
                CommitTaskBean(
                    longitude = location.longitude,
                    latitude = location.latitude,
                    taskId = taskIds,
                    captions = et_captions.text.toString().trim(),
                    signature = signature,
                    pictures = pictures,
                    customList = ArrayList(customAdapter?.data ?: listOf())
                )
            ).observe(this) { result ->
                if (result.isSuccess) {
                    ToastUtils.showShort(this, "提交成功")
                    // Two events are posted: one announcing the commit and one asking for task
                    // counts to refresh.
                    mEventBus.post(LocalEvent<Any>(LocalEvent.taskcommitfinish))
                    mEventBus.post(LocalEvent<Any>(LocalEvent.refreshTaskCount))
                    finish()
                } else {
                    ToastUtils.showShort(this, result.msg)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Ignores results from other requests, cancelled picks and picks without a URI.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || uri == null) return
        // The picked image is uploaded straight away; only the returned URL is kept, and then the
        // grid is rebound to pictures.
        viewModel.uploadPicture(UploadUtils.imagePart(this, uri)).observe(this) {
            if (it.isSuccess) {
                pictures.add(it.data.photoUrl)
                uploadAdapter.setList(pictures)
            } else {
                ToastUtils.showShort(this, it.msg)
            }
        }
    }

    private fun checkReadWritePermission(url: String) {
        // With storage permission, the file is downloaded now; otherwise, only the permission
        // request is made.
        if (PermisionManager.hasStoragePermissions(this)) {
            downloadAndCheckFile(url)
        } else {
            PermisionManager.requestStoragePermissions(this)
        }
    }

    /**
     * 下载附件到缓存，再选择打开方式
     */
    fun downloadAndCheckFile(url: String) {
        if (isDownLoadAccessory) return
        isDownLoadAccessory = true
        // The flag is cleared as soon as any response arrives, so a failed response allows another
        // try. An unsuccessful HTTP response is dropped without a message.
        viewModel.downloadFileWithDynamicUrlAsync(url).observe(this) { response ->
            isDownLoadAccessory = false
            if (!response.isSuccessful) return@observe
            try {
                // Creates the cache folder for this URL, streams the body into the cache file, and
                // only then offers the open-with dialog for that file.
                loadFileUtil.getCacheDir(url)!!.mkdirs()
                val cacheFile = loadFileUtil.getCacheFile(url)
                response.body()!!.byteStream().use { input -> FileOutputStream(cacheFile).use { input.copyTo(it) } }
                CheckAccessoryDialog.start(this, DownloadedAccessoryClickListener(this, cacheFile))
            } catch (e: IOException) {
                ToastUtils.showShort(this, "附件下载失败")
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        ToastUtils.showShort(this, "请手动到权限管理开启存储权限")
    }

    override fun onReceiveValue(value: String?) {
    }

    companion object {
        /**
         * Request code that onActivityResult matches to pick out image-picker results.
         */
        const val REQUEST_PICTURE = 101
    }
}
