/*
 * Shows one department task for review and lets the user approve or reject it. initView reads
 * taskFlowId and state from the intent, wires the photo grid and both buttons, and hides the
 * action area for finished tasks or managers. initData then fetches the detail and fills the
 * explanation, photos and video. Both buttons set the shared type field before calling
 * updateMissionState, which sends it with taskFlowId and reasonsRejection and closes the screen on
 * success. Video players are released on pause, and back presses go to the player first.
 */
package com.vallavan.rdskj.ui.missionPlatform.department

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.network.api.Api
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.ui.missionPlatform.adapter.MissionImageAdapter
import com.vallavan.rdskj.ui.missionPlatform.viewmodel.DepartmentViewModel
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class DepartmentExamineActivity : NewBaseActivity<DepartmentViewModel>() {
    var taskFlowId: String = "" //任务单id
    var type: String = "" //状态：1确认提交、2驳回
    var videoUrl: String = ""
    var reasonsRejection: String = "" //驳回理由
    var state: String = "" //状态：3已完成
    /**
     * Receives full photo URLs from getData only when the task has two or more photos.
     */
    private val adapter = MissionImageAdapter()

    override fun layoutId(): Int {
        return R.layout.activity_department_examine
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("待办任务详情")
        // A missing extra leaves the empty default, so the detail request would then carry an
        // empty taskFlowId.
        intent.getStringExtra("taskFlowId")?.let {
            taskFlowId = it
        }
        intent.getStringExtra("state")?.let {
            state = it
        }

        // Lays out the multi-photo grid in three columns.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Confirm sends whatever reasonsRejection holds, which stays empty unless an earlier
            // reject click stored a reason.
            type = "1"
            updateMissionState()
        }

        findViewById<TextView>(R.id.tvRefuse).setOnClickListener {
            type = "2"
            // The reason is trimmed before the check, so input of only spaces is refused with a
            // toast and no request is sent.
            if (findViewById<EditText>(R.id.etRefuseReason).text.toString().trim().isEmpty()) {
                ToastUtils.showShort(this, "请输入驳回原因！")
                return@setOnClickListener
            }
            reasonsRejection = findViewById<EditText>(R.id.etRefuseReason).text.toString().trim()
            updateMissionState()
        }
        // Hides the buttons and reason box. The manager check below hides the same views, so
        // either condition alone makes the screen view-only.
        if (state == "3") {//任务已完成  只能看
            findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
            findViewById<FrameLayout>(R.id.flEtRefuse).visibility = View.GONE
        }
        UserConfig.getSingleton()?.let {
            if (it.isManager) {
                findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
                findViewById<FrameLayout>(R.id.flEtRefuse).visibility = View.GONE
            }
        }
        findViewById<EditText>(R.id.etRefuseReason).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the typed length over 500, so twelve characters reads "12/500". This
                // listener only displays the count and does not cap input.
                findViewById<TextView>(R.id.tvNumber).text = "${s?.length}/500"
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun initData() {
        getData()
    }

    private fun getData() {
        // Each call starts a new request and observes its result. On success the response's detail
        // object is read directly.
        viewModel.getDepartmentDetailed(mapOf("taskFlowId" to taskFlowId)).observe(this) {
            if (it.isSuccess) {
                val detailed = it.data.detail
                findViewById<TextView>(R.id.tvExplain).text = detailed.explain
                // Collects photo1 to photo9 in order, skipping null or empty entries, so gaps
                // close up.
                var photos = mutableListOf<String>()
                if (!detailed.photo1.isNullOrEmpty()) {
                    photos.add(detailed.photo1!!)
                }
                if (!detailed.photo2.isNullOrEmpty()) {
                    photos.add(detailed.photo2!!)
                }
                if (!detailed.photo3.isNullOrEmpty()) {
                    photos.add(detailed.photo3!!)
                }
                if (!detailed.photo4.isNullOrEmpty()) {
                    photos.add(detailed.photo4!!)
                }
                if (!detailed.photo5.isNullOrEmpty()) {
                    photos.add(detailed.photo5!!)
                }
                if (!detailed.photo6.isNullOrEmpty()) {
                    photos.add(detailed.photo6!!)
                }
                if (!detailed.photo7.isNullOrEmpty()) {
                    photos.add(detailed.photo7!!)
                }
                if (!detailed.photo8.isNullOrEmpty()) {
                    photos.add(detailed.photo8!!)
                }
                if (!detailed.photo9.isNullOrEmpty()) {
                    photos.add(detailed.photo9!!)
                }
                // Zero photos hide both image views. Exactly one photo loads into the single
                // rounded image and hides the grid. Two or more hide the single image and fill the
                // grid, so with only photo1 and photo4 set, the grid shows two items.
                if (photos.size == 0) {
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma).visibility = View.GONE
                } else if (photos.size == 1) {
                    // Stored photo values are relative paths and are prefixed with
                    // Api.photoBaseUrlv.
                    Glide.with(this).load(Api.photoBaseUrlv + photos.first()).into(findViewById<ImageView>(
                        R.id.qmuiRadiusIma))
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else if (photos.size > 1) {
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma).visibility = View.GONE
                    adapter.setNewData(photos.map { Api.photoBaseUrlv + it })
                }
                // The video container is only made visible here, and only when the URL is
                // non-empty.
                videoUrl = detailed.officeVideoUrl
                if (videoUrl.isNotEmpty()) {
                    findViewById<JzvdStd>(R.id.videoView).setUp(Api.photoBaseUrl + videoUrl, "")
                }
                if (videoUrl.isNotEmpty() && videoUrl.length > 0) {
                    findViewById<ConstraintLayout>(R.id.clVideoView).visibility = View.VISIBLE
                }
            } else {
                ToastUtils.showShort(this, it.msg)
            }
        }
    }

    private fun updateMissionState() {
        // userId is always sent as a string alongside the task id, the chosen type and the
        // rejection reason.
        var userId: String = UserConfig.getSingleton()?.userId().toString() + ""
        viewModel.updateMissionState(
            mapOf(
                "userId" to userId,
                "taskFlowId" to taskFlowId,
                "type" to type,
                "reasonsRejection" to reasonsRejection
            )
        ).observe(this) {
            // On success, shows a toast that matches type, then finish closes the screen. On
            // failure, the server message is shown and the screen stays open.
            if (it.isSuccess) {
                if (type == "1") {
                    ToastUtils.showShort(this, "提交成功")
                } else if (type == "2") {
                    ToastUtils.showShort(this, "驳回成功")
                }
                finish()
            } else {
                ToastUtils.showShort(this, it.msg)
            }
        }
    }

    override fun onBackPressed() {
        // When Jzvd.backPress() returns true, the press is consumed by the player and the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases every Jzvd player when the screen pauses, so playback does not continue in the
        // background.
        Jzvd.releaseAllVideos();
    }
}
