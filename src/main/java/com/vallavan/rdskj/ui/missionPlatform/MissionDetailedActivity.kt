/*
 * Shows one mission's details, fetched by the id extra sent as flowId, with its images, an
 * optional video, and a button that opens the solve screen only inside the mission's time window.
 * initView reads the extras, sets up the three-column image grid and decides the button's
 * visibility from state. initData then calls getDetailed, whose response fills the texts and media
 * and stores beginDate and endDate for the button's time check. The activity closes on a
 * closeSloveAc event, and the video player is released on pause and gets first claim on back
 * presses.
 */
package com.vallavan.rdskj.ui.missionPlatform

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.bumptech.glide.Glide
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.network.api.Api
import com.vallavan.rdskj.app.utils.TimeUtils
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.utils.setRoundRectBg
import com.vallavan.rdskj.ui.missionPlatform.adapter.MissionImageAdapter
import com.vallavan.rdskj.ui.missionPlatform.viewmodel.MissionViewModel
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * 任务详情
 */
class MissionDetailedActivity : NewBaseActivity<MissionViewModel>() {
    private var id = ""
    private var state = ""
    private var videoUrl = ""
    /**
     * Set only by getDetailed's response, so the tvNext time check depends on the detail having
     * loaded.
     */
    private var beginDate = ""
    private var endDate = ""
    private val adapter = MissionImageAdapter()
    override fun layoutId(): Int {
        return R.layout.activity_mission_detailed
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("任务详情")
        // A missing extra leaves the field at its default.
        intent?.getStringExtra("id")?.let {
            id = it
        }
        intent?.getStringExtra("state")?.let {
            state = it
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<TextView>(R.id.tvNext).setRoundRectBg(ContextCompat.getColor(this, R.color.color_45BA73), Color.WHITE, 100)

        // The button shows only for state "0" or "1". Any other value, including a missing extra,
        // hides it.
        if (state == "0" || state == "1"){
            findViewById<TextView>(R.id.tvNext).visibility=View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tvNext).visibility=View.GONE
        }
        findViewById<TextView>(R.id.tvNext).setOnClickListener {
            // Both bounds are inclusive: the solve screen opens only when now lies between the
            // parsed beginDate and endDate. Otherwise a toast asks the user to act within the set
            // time.
            val beginTime = TimeUtils.stringTotime(beginDate)
            val endTime = TimeUtils.stringTotime(endDate)
            val now = TimeUtils.currentTimeMillisecond()
            if (now>=beginTime && now<=endTime){
                LaunchConfig.startSolveActivity(this,id)
            }else{
                ToastUtils.showShort(this,"请在规定时间内处理任务。")
            }
        }
        // Grid items already carry the Api.photoBaseUrlv prefix, so the string goes straight to
        // the photo viewer.
        adapter.setOnItemClickListener { adapter, view, position ->
            LaunchConfig.startPhotoViewActivity(this,adapter.data[position] as String)
        }
    }

    override fun initData() {
        getDetailed()
    }

    private fun getDetailed() {
        viewModel.getMissionDetailed(
            mapOf(
                Pair("flowId", id)
            )
        ).observe(this, Observer {
            if (it.isSuccess) {
                it.data.detail.let { detail ->
                    findViewById<TextView>(R.id.tvTitle).text = detail.title
                    findViewById<TextView>(R.id.tvMissionContent).text = detail.content
                    findViewById<TextView>(R.id.tvMissionRequirement).text = detail.requirement
                    findViewById<TextView>(R.id.tvPunish).text = detail.punish
                    findViewById<TextView>(R.id.tvStartEndTime).text =
                        "${detail.taskStartTime}- ${detail.taskEndTime}"
                    // photo1 to photo9 are collected in order, skipping null or empty ones, so
                    // gaps close up. For example, only photo2 and photo5 set gives a two-entry
                    // list.
                    val images = ArrayList<String>()
                    if (!detail.photo1.isNullOrEmpty()) images.add(detail.photo1)
                    if (!detail.photo2.isNullOrEmpty()) images.add(detail.photo2)
                    if (!detail.photo3.isNullOrEmpty()) images.add(detail.photo3)
                    if (!detail.photo4.isNullOrEmpty()) images.add(detail.photo4)
                    if (!detail.photo5.isNullOrEmpty()) images.add(detail.photo5)
                    if (!detail.photo6.isNullOrEmpty()) images.add(detail.photo6)
                    if (!detail.photo7.isNullOrEmpty()) images.add(detail.photo7)
                    if (!detail.photo8.isNullOrEmpty()) images.add(detail.photo8)
                    if (!detail.photo9.isNullOrEmpty()) images.add(detail.photo9)
                    // Zero images hide the grid, the single image and the picture title. Exactly
                    // one image loads into the rounded image and hides the grid. Two or more hide
                    // the rounded image and fill the grid with prefixed URLs.
                    if (images.size==0){
                        findViewById<RecyclerView>(R.id.recyclerView).visibility=View.GONE
                        findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma).visibility=View.GONE
                        findViewById<TextView>(R.id.tvTitlePic).visibility=View.GONE
                    }else if (images.size==1){
                        Glide.with(this).load(Api.photoBaseUrlv + images[0]).into(findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma))
                        findViewById<RecyclerView>(R.id.recyclerView).visibility=View.GONE
                    }else if (images.size>1){
                        findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma).visibility=View.GONE
                        adapter.setNewData(images.map { Api.photoBaseUrlv + it })
                    }
                    videoUrl=detail.videoUrl
                    // The video container, its title and the player are made visible and set up
                    // only for a non-empty videoUrl, using the same base URL prefix as the images.
                    if (videoUrl.isNotEmpty()){
                        findViewById<ConstraintLayout>(R.id.clVideoView).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.tvTitleVid).visibility=View.VISIBLE
                        findViewById<JzvdStd>(R.id.videoView).setUp(Api.photoBaseUrlv + videoUrl, "")
                    }
                    // The divider line is hidden only when there is neither an image nor a video.
                    if (images.size==0 && videoUrl.isEmpty()){
                        findViewById<View>(R.id.line).visibility=View.GONE
                    }
                    beginDate=detail.beginDate
                    endDate=detail.endDate
                }
            } else {
                ToastUtils.showShort(this, it.errorMsg)
            }
        })
    }


    override fun onEvent(event: LocalEvent<Any>) {
        super.onEvent(event)
        if (event.status_type == "closeSloveAc"){
            finish()
        }
    }


    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, such as leaving full
        // screen, so the activity is not closed then.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    override fun onPause() {
        super.onPause()
        // Releases every Jzvd player so no video keeps playing once the activity is paused.
        Jzvd.releaseAllVideos();
    }
}
