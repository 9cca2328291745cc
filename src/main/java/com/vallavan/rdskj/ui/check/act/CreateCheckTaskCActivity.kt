/*
 * Creates a stock-check task. It loads member data, lets the user pick secondary members in a
 * dialog, and submits them together with a default primary user. isFromAllCheck picks either
 * getMemberList and createTask or the DYM variants of both. The member reply stored in data
 * supplies the batchId and the candidate members. Both the add-member button and confirm do
 * nothing useful until data is non-null. The dialog callback fills memberSelectedList, which
 * createCheckTask turns into the minor-user list. Success returns CREATE_CHECK_FINISH to the
 * caller.
 */
package com.vallavan.rdskj.ui.check.act

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.check.dialog.SelectMemberDialog
import com.vallavan.rdskj.ui.check.entity.AllInSameOffice
import com.vallavan.rdskj.ui.check.entity.CreateTaskBean
import com.vallavan.rdskj.ui.check.entity.CreateTaskDYMBean
import com.vallavan.rdskj.ui.check.entity.Data
import com.vallavan.rdskj.ui.check.entity.GetMemberBean
import com.vallavan.rdskj.ui.check.entity.MajorUser
import com.vallavan.rdskj.ui.check.entity.MinorUser
import com.vallavan.rdskj.ui.check.viewmodel.CheckViewModel
import kotlinx.android.synthetic.main.activity_create_check_task.*

/**
 * des:创建盘点任务
 */
class CreateCheckTaskCActivity : NewBaseActivity<CheckViewModel>(), OnStatusChildClickListener {
    // Stays null until a member request answers SUCCESS.
    var data:Data?=null
    var isFromAllCheck = false //是否是从全部盘点过来（用于判断是否是全部盘点/待盘点的创建流程）
    private var statusLayoutManager: StatusLayoutManager? = null
    // Replaced wholesale on each dialog confirmation rather than appended to.
    private val memberSelectedList = ArrayList<AllInSameOffice>()
    // Both default to -1 when the extras are absent and are only used in the DYM request and its
    // result intent.
    var inventoryCycleTaskId =-1
    var seq = -1
    override fun initView(savedInstanceState: Bundle?) {

        setTitle("创建盘点")
        isFromAllCheck = intent.getBooleanExtra("isFromAllCheck",false)
        inventoryCycleTaskId = intent.getIntExtra("inventoryCycleTaskId",-1)
        seq = intent.getIntExtra("seq",-1)
        setTitleBarBackgroundColour(ContextCompat.getColor(this, R.color.transparent))
        statusLayoutManager =
            StatusLayoutHelper.getDefaultStatusManager(rl_content!!, this, this)
        setListener()
        // The member fetch starts during view setup, so data is usually ready before the first
        // tap.
        getMemberList()

    }

    override fun initData() {
        // The primary member shown is the current user's name, while the request sends a MajorUser
        // built with no arguments.
        tv_check_primary_member.text = UserConfig.getSingleton()?.userName()
    }

    /**
     * 设置监听
     */
    private fun setListener() {
        findViewById<View>(R.id.iv_add_check_secondary_member).setOnClickListener {
            //如果当前人员列表获取失败 则再次尝试获取
            if(data==null){
                getMemberList()
                return@setOnClickListener
            }
            showSelectMemberDialog()
        }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            createCheckTask()
        }
    }

    /**
     * 获取成员列表
     */
    private fun getMemberList() {
        if(isFromAllCheck){
            viewModel.getMemberList(
                GetMemberBean()
            ).observe(this) {
                // A non-SUCCESS reply leaves data unchanged and shows nothing.
                if (it.code =="SUCCESS") {
                    data = it.data

                }
            }
        }else{
            viewModel.getMemberListofDYM(
                GetMemberBean()
            ).observe(this) {
                if (it.code =="SUCCESS") {
                    data = it.data

                }
            }
        }

    }

    /**
     * 显示成员列表
     */
    private fun showSelectMemberDialog() {

        SelectMemberDialog.start(
            this,
            data!!.allInSameOffice
        ) {
            memberSelectedList.clear()
            memberSelectedList.addAll(it)
            var temp = ""
            // Joins names with "、" and no trailing separator: picking A, B and C shows "A、B、C".
            memberSelectedList.forEachIndexed { index, allInSameOffice ->
                temp += allInSameOffice.username + if (index < memberSelectedList.size - 1) "、" else ""
            }
            tv_check_secondary_member.text = temp
        }
    }

    private fun createCheckTask() {
        // An empty selection still submits, with an empty minor-user list.
        if(data==null){
            return
        }
        val list = ArrayList<MinorUser>()
        memberSelectedList.forEach {
            list.add(
                MinorUser(
                    it.userId,
                    it.username
                )
            )
        }
        if(isFromAllCheck){
            viewModel.createTask(
                CreateTaskBean(
                    data!!.batchId,
                    MajorUser(),
                    list
                )
            ).observe(this) {
                if (it.isSuccess()) {
                    // The all-check flow returns the incoming intent unchanged as the result data.
                    setResult(AllCheckActivity.CREATE_CHECK_FINISH,intent)
                    finish()
                } else {
                    // On failure the screen stays open and toasts msg only when it is non-null.
                    it.msg?.let { it1 -> ToastUtils.showShort(this, it1) }
                }
            }

        }else{
            viewModel.createTaskOfDYM(
                CreateTaskDYMBean(
                    data!!.batchId,
                    seq,
                    inventoryCycleTaskId,
                    MajorUser(),
                    list
                )
            ).observe(this) {
                if (it.isSuccess()) {
                    // The DYM flow builds a fresh result carrying batchId, the cycle task id and
                    // seq back to the caller.
                    val intent = Intent()
                    intent.putExtra("batchId",data!!.batchId)
                    intent.putExtra("inventoryCycleTaskId",inventoryCycleTaskId)
                    intent.putExtra("seq",seq)
                    setResult(AllCheckActivity.CREATE_CHECK_FINISH,intent)
                    finish()
                } else {
                    ToastUtils.showShort(this,it.errorMessage)
                    // In the DYM flow a failure also closes the screen after the toast, without
                    // setting a result.
                    finish()
                }
            }
        }


    }

    override fun layoutId() = R.layout.activity_create_check_task

    /**
     * 空页面点击事件
     */
    override fun onEmptyChildClick(view: View) {
    }

    /**
     * 错误页面点击事件
     */
    override fun onErrorChildClick(view: View) {
    }

    /**
     * 自定义页面的点击事件
     */
    override fun onCustomerChildClick(view: View) {
    }

}
