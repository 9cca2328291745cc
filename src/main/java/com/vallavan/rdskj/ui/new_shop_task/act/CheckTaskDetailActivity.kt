/*
 * Shows the feedback for one check task. It reads the task id from the launching intent, asks the
 * view model for the task detail, and fills the caption, pictures, signature and custom-item list.
 * Views are filled only when the reply code is "SUCCESS". One picture goes to a single image view,
 * and several go to a three-column grid. Tapping either opens the photo viewer with that picture's
 * URL.
 */
package com.vallavan.rdskj.ui.new_shop_task.act

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.ui.missionPlatform.adapter.MissionImageAdapter
import com.vallavan.rdskj.ui.new_shop_task.adapter.CheckCustomAdapter
import com.vallavan.rdskj.ui.new_shop_task.entity.CheckTaskDetailBean
import com.vallavan.rdskj.ui.new_shop_task.viewmodel.ShopTaskViewModel
import kotlinx.android.synthetic.main.activity_checktask_detail.*

class CheckTaskDetailActivity : NewBaseActivity<ShopTaskViewModel>() {
    // Stays -1 when the intent has no "taskId" extra; the detail request is still sent with it.
    private var taskid = -1
    private var imageAdapter = MissionImageAdapter()
    private var customAdapter = CheckCustomAdapter()

    override fun layoutId(): Int {
        return R.layout.activity_checktask_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        headTitleTv.text = "反馈内容"
        taskid = intent.getIntExtra("taskId",-1)
        setListener()

        val gridLayoutManager = GridLayoutManager(this, 3)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView2.layoutManager = gridLayoutManager
        recyclerView2.adapter = imageAdapter
        rcl_custom2.layoutManager = linearLayoutManager
        rcl_custom2.adapter = customAdapter
    }

    private fun setListener() {
        headBackLL.setOnClickListener { finish() }
        imageAdapter.setOnItemClickListener { adapter, view, position ->
            val url = imageAdapter.data[position]
            LaunchConfig.startPhotoViewActivity(
                this@CheckTaskDetailActivity, url
            )
        }

    }

    override fun initData() {
        // Uses the taskid read in initView, so it relies on initView having run first.
        viewModel.checkTaskDetail(CheckTaskDetailBean(taskid)).observe(this, Observer {
            // Any other code is ignored, so the views stay empty and no error is shown.
            if (it.code=="SUCCESS"){
                val checkTaskDeatilEntity = it.data
                tv_text.text=checkTaskDeatilEntity.captions
                val size = checkTaskDeatilEntity.pictures.size
                // With zero pictures neither branch runs, and both picture views keep their layout
                // defaults.
                if (size==1){
                    Glide.with(this).load(checkTaskDeatilEntity.pictures[0]).into(qmuiRadiusIma2)
                    recyclerView2.visibility= View.GONE
                    qmuiRadiusIma2.setOnClickListener {
                        LaunchConfig.startPhotoViewActivity(this,checkTaskDeatilEntity.pictures.get(0))
                    }
                }else if(checkTaskDeatilEntity.pictures.size>1){
                    // With two or more pictures, the grid replaces the single image view.
                    recyclerView2.visibility= View.VISIBLE
                    qmuiRadiusIma2.visibility= View.GONE
                    imageAdapter.setNewData(checkTaskDeatilEntity.pictures)
                }

                Glide.with(this).load(checkTaskDeatilEntity.signature).into(iv_sign)
                // A null or empty list leaves the adapter's earlier data as it was.
                if (!checkTaskDeatilEntity.customList.isNullOrEmpty()){
                    customAdapter.setNewData(checkTaskDeatilEntity.customList)
                }



            }
        })
    }
}
