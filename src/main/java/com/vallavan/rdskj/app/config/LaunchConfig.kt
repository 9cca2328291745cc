package com.vallavan.rdskj.app.config

import android.content.Context
import android.content.Intent
import com.vallavan.rdskj.ui.missionPlatform.MissionDetailedActivity
import com.vallavan.rdskj.ui.missionPlatform.SolveActivity
import com.vallavan.rdskj.ui.missionPlatform.department.DepartmentExamineActivity
import com.vallavan.rdskj.ui.missionPlatform.department.DepartmentMissionActivity
import com.vallavan.rdskj.ui.missionPlatform.department.DepartmentMissionDetailedActivity

/** Opens the app's screens with the extras each of them reads. */
object LaunchConfig {

    fun startPhotoViewActivity(context: Context, url: String) {
        context.startActivity(Intent().setClassName(context, "com.vallavan.rdskj.ui.monitor.PhotoViewActivity").putExtra("url", url))
    }

    fun startMissionDetailedActivity(context: Context, id: String, state: String) {
        context.startActivity(Intent(context, MissionDetailedActivity::class.java).putExtra("id", id).putExtra("state", state))
    }

    fun startSolveActivity(context: Context, id: String) {
        context.startActivity(Intent(context, SolveActivity::class.java).putExtra("id", id))
    }

    fun startDepartmentMissionActivity(context: Context, taskId: String, state: String) {
        context.startActivity(Intent(context, DepartmentMissionActivity::class.java).putExtra("taskId", taskId).putExtra("state", state))
    }

    fun startDepartmentMissionDetailedActivity(context: Context, id: String) {
        context.startActivity(Intent(context, DepartmentMissionDetailedActivity::class.java).putExtra("id", id))
    }

    fun startDepartmentExamineActivity(context: Context, taskFlowId: String, state: String) {
        context.startActivity(Intent(context, DepartmentExamineActivity::class.java).putExtra("taskFlowId", taskFlowId).putExtra("state", state))
    }
}
