/*
 * Collects a task's explanation, pictures and one video, then submits them. Pictures and the video
 * are picked through ACTION_GET_CONTENT and uploaded one at a time as multipart parts through
 * SolveViewModel. The returned server paths are kept in images and videoUrl. commit sends those
 * paths with the text and the task id from the "id" extra, posts "closeSloveAc" on success and
 * finishes. Jzvd playback is released on pause and may consume back presses.
 */
package com.vallavan.rdskj.ui.missionPlatform

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import cn.jzvd.Jzvd
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.network.api.Api
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.utils.UploadUtils
import com.vallavan.rdskj.ui.missionPlatform.adapter.UploadImageAdapter
import com.vallavan.rdskj.ui.missionPlatform.viewmodel.SolveViewModel
import com.vallavan.rdskj.ui.monitor.entity.ImageUrl
import kotlinx.android.synthetic.main.activity_solve.*
import okhttp3.MultipartBody

/**
 * 处理任务：填写说明，上传图片（最多9张）和视频后提交
 */
class SolveActivity : NewBaseActivity<SolveViewModel>() {
    val PICK_IMAGE_CODE = 101
    val PICK_VIDEO_CODE = 102
    private var id = ""
    private var videoUrl = ""
    private val adapter = UploadImageAdapter()
    /**
     * Starts with only the add tile (type 0). Uploaded pictures are type 1 and are inserted before
     * the tile, so the tile stays last.
     */
    private val images = arrayListOf(ImageUrl(R.mipmap.ic_add_picture, 0, ""))

    override fun layoutId(): Int {
        return R.layout.activity_solve
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("处理任务")
        intent?.getStringExtra("id")?.let {
            id = it
        }
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        adapter.setNewData(images)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Only the add tile opens the picker; a tap on an uploaded picture does nothing.
                R.id.iv_image -> if (images[position].type != 1) pick("image/*", PICK_IMAGE_CODE)
                R.id.iv_delete -> deletePicture(images[position].netUrl)
            }
        }
        ivAddVideo.setOnClickListener { pick("video/*", PICK_VIDEO_CODE) }
        ivDeleteVideo.setOnClickListener {
            // Only local state is cleared and no server call is made. commit then sends an empty
            // officeVideoUrl.
            videoUrl = ""
            clVideoView.visibility = View.GONE
            ivAddVideo.visibility = View.VISIBLE
        }
        tvCommit.setOnClickListener { commit() }
    }

    override fun initData() {
    }

    private fun pick(type: String, requestCode: Int) {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(type), requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks and results without a uri are ignored.
        if (resultCode != Activity.RESULT_OK || uri == null) return
        when (requestCode) {
            PICK_IMAGE_CODE -> uploadPicture(UploadUtils.imagePart(this, uri))
            PICK_VIDEO_CODE -> uploadVideo(UploadUtils.videoPart(this, uri))
        }
    }

    private fun uploadPicture(part: MultipartBody.Part) {
        viewModel.uploadPicture(part).observe(this, Observer { result ->
            if (result.isSuccess) {
                val photoUrl = result.data!!.photoUrl
                // Inserting at size - 1 keeps the tile last: [tile] becomes [pic1, tile], then
                // [pic1, pic2, tile]. The display url gets Api.photoBaseUrlv in front, while
                // netUrl keeps the bare path for commit.
                images.add(images.size - 1, ImageUrl(Api.photoBaseUrlv + photoUrl, 1, photoUrl))
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.showShort(this, result.errorMsg)
            }
        })
    }

    private fun deletePicture(photoUrl: String) {
        viewModel.deletePicture(photoUrl).observe(this, Observer { result ->
            if (result.isSuccess) {
                images.removeAt(images.size - 2)
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.showShort(this, result.errorMsg)
            }
        })
    }

    private fun uploadVideo(part: MultipartBody.Part) {
        viewModel.uploadVideo(part).observe(this, Observer { result ->
            if (result.isSuccess) {
                videoUrl = result.data!!.videoUrl
                // The player gets the full url, while videoUrl keeps the server path that commit
                // sends.
                videoView.setUp(Api.photoBaseUrlv + videoUrl, "")
                clVideoView.visibility = View.VISIBLE
                ivAddVideo.visibility = View.GONE
            } else {
                ToastUtils.showShort(this, result.errorMsg)
            }
        })
    }

    private fun commit() {
        val explain = etExplain.text.toString().trim()
        if (explain.isEmpty()) {
            ToastUtils.showShort(this, "请填写任务说明")
            return
        }
        val params = hashMapOf(
            "taskFlowId" to id,
            "userId" to UserConfig.singleton?.userId() + "",
            "explain" to explain,
            "officeVideoUrl" to videoUrl
        )
        // Only uploaded pictures are numbered, in list order: two pictures give photo1 and photo2,
        // and the add tile is skipped.
        images.filter { it.type == 1 }.forEachIndexed { i, image -> params["photo${i + 1}"] = image.netUrl }
        viewModel.commitTask(params).observe(this, Observer {
            if (it.isSuccess) {
                ToastUtils.showShort(this, "提交成功")
                mEventBus.post(LocalEvent<Any>("closeSloveAc"))
                finish()
            } else {
                ToastUtils.showShort(this, it.msg)
            }
        })
    }

    override fun onBackPressed() {
        // Jzvd.backPress reports whether the player used the back press, for example to leave full
        // screen. Only when it did not does the activity close.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Stops all playback when the screen leaves the foreground.
        Jzvd.releaseAllVideos()
    }
}
