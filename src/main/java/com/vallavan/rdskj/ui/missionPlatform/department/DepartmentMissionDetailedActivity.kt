/*
 * Shows one department task's details: the task id and state come from the launching intent, and
 * the id is sent as "taskId" through the view model's detail request. On a successful reply the
 * text fields are filled, and the photo section is chosen by how many photos there are. None hides
 * the picture section, one goes into a single rounded image view, and several go into a
 * three-column grid. A video player appears only when a video path is present. The player gets the
 * back key first and is released on pause, and a "closeSloveAc" local event closes the screen.
 */
package com.vallavan.rdskj.ui.missionPlatform.department

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.network.api.Api
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.ui.missionPlatform.adapter.MissionImageAdapter
import com.vallavan.rdskj.ui.missionPlatform.viewmodel.MissionViewModel
import kotlinx.android.synthetic.main.activity_department_mission_detailed.*

/**
 * 部门任务详情
 */
class DepartmentMissionDetailedActivity : NewBaseActivity<MissionViewModel>() {

    // Stays empty if the intent carries no "id" extra, and is then sent as an empty taskId.
    private var id = ""
    private var state = ""
    private var videoUrl = ""
    private var beginDate = ""
    private var endDate = ""
    // Receives full photo URLs, already prefixed with the base URL, only when there are two or
    // more photos.
    private val adapter = MissionImageAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("任务详情")
        intent?.getStringExtra("id")?.let { id = it }
        intent?.getStringExtra("state")?.let { state = it }
        // Three columns, so for example five photos fill one full row and two cells of a second.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
    }

    override fun initData() {
        getDetailed()
    }

    private fun getDetailed() {
        // The observer is bound to this activity's lifecycle, so replies arriving after it is
        // destroyed are not delivered.
        viewModel.getDepartmentMissionDetailed(mapOf("taskId" to id)).observe(this, {
            if (it.isSuccess) {
                // On success the data is dereferenced with !!, so a success reply without data
                // throws here.
                val data = it.data!!.taskDetail
                tvTitle.text = data.title
                tvMissionContent.text = data.content
                tvMissionRequirement.text = data.requirement
                tvPunish.text = data.punish
                // Joined with "- ", so a start of A and an end of B show as "A- B".
                tvStartEndTime.text = data.taskStartTime + "- " + data.taskEndTime
                // Gathers photo1 to photo9 in order, skipping null or empty ones, so the list
                // holds 0 to 9 relative paths.
                val urlList = arrayListOf<String>()
                if (!data.photo1.isNullOrEmpty()) {
                    urlList.add(data.photo1)
                }
                if (!data.photo2.isNullOrEmpty()) {
                    urlList.add(data.photo2)
                }
                if (!data.photo3.isNullOrEmpty()) {
                    urlList.add(data.photo3)
                }
                if (!data.photo4.isNullOrEmpty()) {
                    urlList.add(data.photo4)
                }
                if (!data.photo5.isNullOrEmpty()) {
                    urlList.add(data.photo5)
                }
                if (!data.photo6.isNullOrEmpty()) {
                    urlList.add(data.photo6)
                }
                if (!data.photo7.isNullOrEmpty()) {
                    urlList.add(data.photo7)
                }
                if (!data.photo8.isNullOrEmpty()) {
                    urlList.add(data.photo8)
                }
                if (!data.photo9.isNullOrEmpty()) {
                    urlList.add(data.photo9)
                }
                // With no photos the grid, the single image and the picture heading are all
                // hidden.
                if (urlList.size == 0) {
                    recyclerView.visibility = View.GONE
                    qmuiRadiusIma.visibility = View.GONE
                    tvTitlePic.visibility = View.GONE
                } else if (urlList.size == 1) {
                    Glide.with(this)
                        .load(Api.photoBaseUrlv + urlList.first())
                        .into(qmuiRadiusIma)
                    recyclerView.visibility = View.GONE
                } else if (urlList.size > 1) {
                    qmuiRadiusIma.visibility = View.GONE
                    adapter.setNewData(urlList.map { Api.photoBaseUrlv + it })
                }
                // With an empty path the video section keeps whatever visibility the layout gives
                // it.
                videoUrl = data.videoUrl
                if (videoUrl.isNotEmpty()) {
                    clVideoView.visibility = View.VISIBLE
                    tvTitleVid.visibility = View.VISIBLE
                    videoView.setUp(Api.photoBaseUrlv + videoUrl, "")
                }
                // The divider is hidden only when there are neither photos nor a video.
                if (urlList.size == 0) {
                    if (videoUrl.isEmpty()) {
                        line.visibility = View.GONE
                    }
                }
                beginDate = data.beginDate
                endDate = data.endDate
            } else ToastUtils.showShort(this, it.msg)
        })
    }

    override fun onEvent(event: LocalEvent<Any>) {
        super.onEvent(event)
        // Any other event type is left to the base class handling above.
        when (event.status_type) {
            "closeSloveAc" -> finish()
        }
    }

    override fun onBackPressed() {
        // The player's backPress returns true when it used the key itself, for example to leave
        // full screen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Stops and releases every player when the screen leaves the foreground.
        Jzvd.releaseAllVideos()
    }

    override fun layoutId(): Int {
        return R.layout.activity_department_mission_detailed
    }
}
