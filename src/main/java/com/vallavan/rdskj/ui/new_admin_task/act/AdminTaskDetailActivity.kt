/*
 * Shows the details of one admin task, fetched through the view model with identifiers taken from
 * the launching intent, and lets the user open its pictures, videos and attached files. initView
 * reads the extras, sets up both lists and wires the listeners. initData, which pull-to-refresh
 * also calls, fills the views and stores the task id that the confirm button later needs. Image
 * attachments open in the photo viewer; other attachments go through a storage permission check
 * and then a download into a cache file, after which a dialog offers the file. An event-bus
 * message with the commit-finished status closes the screen.
 */
package com.vallavan.rdskj.ui.new_admin_task.act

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
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.utils.loadFileUtil
import com.vallavan.rdskj.ui.missionPlatform.adapter.MissionImageAdapter
import com.vallavan.rdskj.ui.new_admin_task.entity.AdminTaskDetailBean
import com.vallavan.rdskj.ui.new_admin_task.entity.Custom
import com.vallavan.rdskj.ui.new_admin_task.viewmodel.AdminTaskViewModel
import com.vallavan.rdskj.ui.new_shop_task.act.CheckTaskDetailActivity
import com.vallavan.rdskj.ui.new_shop_task.act.PlayVideoActivity
import com.vallavan.rdskj.ui.new_shop_task.adapter.AccessoryAdapter
import com.vallavan.rdskj.ui.new_shop_task.dialog.CheckAccessoryDialog
import com.vallavan.rdskj.ui.new_shop_task.dialog.OnAccessoryClickListener
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.ValueCallback

import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.android.synthetic.main.activity_task_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the EasyPermissions callbacks so that results passed on from
 * onRequestPermissionsResult arrive in onPermissionsGranted and onPermissionsDenied.
 */
class AdminTaskDetailActivity : NewBaseActivity<AdminTaskViewModel>(),
    EasyPermissions.PermissionCallbacks, ValueCallback<String> {

    /**
     * Defaults to 0 when the intent lacks the extra, and is sent unchanged in the detail request.
     */
    private var taskMasterId: Int = 0
    /**
     * taskType and state default to -1 when absent; only state values 0 to 3 change the confirm
     * button.
     */
    private var taskType: Int = -1
    private var state: Int = -1
    /**
     * Stays -1 until a successful detail response sets it, and the confirm button ignores taps
     * until then.
     */
    private var taskIds: Int = -1
    private var userId = ""
    private var username = ""
    /**
     * Guards against overlapping downloads: set when a download starts and cleared when its
     * response arrives, so taps on attachments in between are ignored.
     */
    var isDownLoadAccessory = false

    /**
     * Holds the task's picture and video URLs for the three-column grid used when there is more
     * than one.
     */
    private var adapter: MissionImageAdapter = MissionImageAdapter()
    private var accessoryAdapter: AccessoryAdapter = AccessoryAdapter()

    var longitude = ""
    var latitude = ""
    /**
     * Cleared and refilled from each successful detail response.
     */
    var customList: ArrayList<Custom>? = ArrayList<Custom>()
    override fun layoutId(): Int {
        return R.layout.activity_task_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        taskMasterId = intent.getIntExtra("taskMasterId", 0)
        state = intent.getIntExtra("state", -1)
        taskType = intent.getIntExtra("taskType", -1)
        // The launching intent must carry both userId and username, or the !! throws a
        // NullPointerException.
        userId = intent.getStringExtra("userId")!!
        username = intent.getStringExtra("username")!!

        val layoutManager = GridLayoutManager(this, 3) //3列
        recyclerView.layoutManager = layoutManager
        rcl_accessory.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        rcl_accessory.adapter = accessoryAdapter
        headTitleTv.text = "待办任务详情"
        setListener()
        // A taskType of 0 leaves the button as the layout declares it; states 0 and 1 show it with
        // its layout text, and states 2 and 3 show it with the feedback label, matching the states
        // the click handler acts on.
        if (taskType != 0) {
            when (state) {
                0 -> {
                    bt_confirm.visibility = View.VISIBLE
                }
                1 -> {

                    bt_confirm.visibility = View.VISIBLE
                }
                2 -> {
                    bt_confirm.visibility = View.VISIBLE
                    bt_confirm.text = "查看反馈"
                }
                3 -> {
                    bt_confirm.visibility = View.VISIBLE
                    bt_confirm.text = "查看反馈"
                }
            }
        }
    }

    /**
     * Downloads at once when storage permission is held; otherwise it only requests the
     * permission, and the user must tap the attachment again.
     */
    private fun checkReadWritePermission(url:String) {
        if (PermisionManager.hasStoragePermissions(this)) {
            downloadAndCheckFile(url)
        } else {
            PermisionManager.requestStoragePermissions(this)
        }
    }

    /**
     * Writes the response body into the cache file that loadFileUtil maps the URL to, then shows
     * CheckAccessoryDialog for that file.
     */
    private fun downloadAndCheckFile(url:String) {
        if (isDownLoadAccessory) return
        isDownLoadAccessory = true
        val file = loadFileUtil.getCacheFile(url)
        var path = file.absolutePath
        // Removes a leftover zero-length file so an earlier empty download does not stay in the
        // cache.
        if(file.exists() && file.length() <= 0){
            file.delete()
        }
        val adminTaskViewModel = AdminTaskViewModel()
        val download = adminTaskViewModel.downloadFileWithDynamicUrlAsync(url)
        download.observe(this) {
            // Cleared before the success check, so a failed response also lets a new download
            // start.
            isDownLoadAccessory = false
            if (it.isSuccessful) {
                System.out.println()
                var inputStream: InputStream? = null
                var out: FileOutputStream? = null
                try {

                    val fileSize = it.body()!!.contentLength()
                    inputStream = it.body()!!.byteStream()
                    // Copies the body in 2048-byte chunks: a 5000-byte body is read as 2048, 2048
                    // and 904 bytes, then read returns -1 and the loop ends.
                    val fileReader = ByteArray(2048)
                    // The cache directory must exist before the file can be created inside it.
                    loadFileUtil.getCacheDir(url)!!.apply {
                        if (!exists()) {
                            mkdirs()
                        }
                    }

                    val cacheFile = loadFileUtil.getCacheFile(url)
                    cacheFile.apply {
                        if (!exists()) {
                            createNewFile()
                        }
                    }
                    // Opening the stream truncates any existing file, so each download replaces
                    // the cached copy.
                    out = FileOutputStream(cacheFile)
                    while (true) {
                        val read = inputStream.read(fileReader)
                        if (read == -1) break
                        out.write(fileReader, 0, read)
                    }
                    out.flush()
                    runOnUiThread(){
                        CheckAccessoryDialog.start(this, DownloadedFileClickListener(this, cacheFile))
                    }

                } catch (e: Exception) {
                    // Any failure in the copy, including a missing body hitting the !!, ends in
                    // this toast and no dialog.
                    ToastUtils.showShort(this, "附件下载失败")
                } finally {
                    // Both streams are closed whether or not the copy succeeded, and errors while
                    // closing are ignored.
                    inputStream?.let {
                        try {
                            it.close()
                        } catch (e: IOException) { }
                    }

                    out?.let {
                        try {
                            it.close()
                        } catch (e: IOException) { }
                    }
                }

            }

        }
    }

    private fun setListener() {
        headBackLL.setOnClickListener { finish() }
        bt_confirm.setOnClickListener {
            // Acts only for states 2 and 3, once the detail has loaded, and opens the feedback
            // screen with the task id.
            if (taskIds != -1) {
                when (state) {
                    2 -> {
                        startActivity(
                            Intent(this, CheckTaskDetailActivity::class.java)
                                .putExtra("taskId", taskIds)
                        )
                    }
                    3 -> {
                        startActivity(
                            Intent(this, CheckTaskDetailActivity::class.java)
                                .putExtra("taskId", taskIds)
                        )
                    }
                }

            }

        }
        accessoryAdapter.setOnItemChildClickListener { adapter, view, position ->
            val url = accessoryAdapter.data[position].url
            // The check is a case-sensitive match on the end of the URL, so a name ending in "PNG"
            // takes the download path.
            if (url.endsWith("jpg") || url.endsWith("jpeg") || url.endsWith("png")) {
                LaunchConfig.startPhotoViewActivity(this, url)
            }else{
                checkReadWritePermission(url)
            }
        }

        adapter!!.setOnItemClickListener { adapter, view, position ->
            val url = adapter.data[position] as String
            // URLs ending in "mp4" open the video player; every other URL opens the photo viewer.
            if (url.endsWith("mp4")) {
                startActivity(
                    Intent(
                        this,
                        PlayVideoActivity::class.java
                    ).putExtra("video_path", url)
                )
            } else {
                LaunchConfig.startPhotoViewActivity(this, url)
            }
        }

        smartRefreshLayout.setOnRefreshListener {
            initData()
        }
    }

    /**
     * Runs on the main thread and closes the screen only for the "taskcommitfinish" status; other
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCountEvent(event: LocalEvent<Any>) {
        if (event.status_type == "taskcommitfinish") {
            finish()

        }
    }

    override fun initData() {
        // Removing this activity's observers first keeps repeated calls from refresh from stacking
        // observers, if the view model returns the same LiveData each time.
        viewModel.getAdminTaskDetail(AdminTaskDetailBean(userId, username, taskMasterId, taskType))
            .apply { removeObservers(this@AdminTaskDetailActivity) }
            .observe(this, {
                // The refresh spinner stops for every response, whatever its code.
                smartRefreshLayout.finishRefresh()
                if (it.code == "SUCCESS") {
                    val data = it.data
                    if (!it.data.signature.isNullOrEmpty()) {
                        ll_sign_show.visibility = View.VISIBLE
                        Glide.with(this).load(data.signature).into(iv_sign)
                        iv_sign.setOnClickListener {
                            LaunchConfig.startPhotoViewActivity(this, data.signature)
                        }
                    }
                    taskIds = data.id
                    customList?.clear()
                    // A null customList in the response throws here.
                    customList?.addAll(data.customList!!)
                    tv_title.text = data.title

                    //时间拼接
                    tv_time.text = data.beginTime.substring(0, 10).replace("-", "/")
                    // Expects beginTime and endTime to start with yyyy-MM-dd: characters 0–3, 5–6
                    // and 8–9 of each become yyyy/MM/dd, and the two are joined with a dash.
                    // Strings shorter than ten characters throw.
                    tv_data.text =
                        data.beginTime.substring(0, 4) + "/" + data.beginTime.substring(5, 7) + "/" +
                                data.beginTime.substring(8, 10) + "-" +
                                data.endTime.substring(0, 4) + "/" + data.endTime.substring(5, 7) + "/" +
                                data.endTime.substring(8, 10)

                    //任务内容
                    tv_content.text = if (!data.content.isNullOrEmpty()) data.content else "无"

                    //任务要求
                    tv_require.text = if (!data.requirement.isNullOrEmpty()) data.requirement else "无"

                    //处罚标准
                    tv_punishmentStandard.text = if (!data.punishmentStandard.isNullOrEmpty()) data.punishmentStandard else "无"

                    //任务规范
                    if (data.pictures.isEmpty()) {
                        // With no pictures, the whole guideline section is hidden.
                        ll_guifan.visibility = View.GONE
                    } else if (data.pictures.size == 1) {
                        // A single item goes into the large image with the grid hidden. The play
                        // icon appears, and a tap opens the video player, only when the URL ends
                        // in "mp4".
                        Glide.with(this).load(data.pictures.first()).into(qmuiRadiusIma)
                        recyclerView.visibility = View.GONE
                        if (data.pictures[0].endsWith("mp4")) {
                            iv_play.visibility = View.VISIBLE
                        }
                        qmuiRadiusIma.setOnClickListener {
                            if (data.pictures[0].endsWith("mp4")) {
                                LaunchConfig.startPlayVideoAct(this, data.pictures[0])
                            } else {
                                LaunchConfig.startPhotoViewActivity(this, data.pictures.first())
                            }
                        }
                    } else if (data.pictures.size > 1) {
                        // Two or more items go into the grid, and the single large image is
                        // hidden.
                        recyclerView.visibility = View.VISIBLE
                        qmuiRadiusIma.visibility = View.GONE
                        adapter!!.setNewData(data.pictures)
                    }

                    //展示上面上传的附件
                    val fileList = data.fileList
                    // The attachment section is shown only when the list is non-empty; otherwise
                    // it keeps its layout visibility.
                    if (!fileList.isNullOrEmpty()) {
                        line_accessory.visibility = View.VISIBLE
                        accessoryAdapter.setNewData(data.fileList)
                    }
                }
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Passes the result to EasyPermissions, which calls back into onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A denial only shows this toast; the pending download is not retried.
        ToastUtils.showShort(this, "请手动到权限管理开启定位权限")
    }

    override fun onReceiveValue(value: String?) {
    }
}
