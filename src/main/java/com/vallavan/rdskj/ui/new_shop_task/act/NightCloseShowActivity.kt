/*
 * Shows a finished night-closing check as a read-only screen: a six-row checklist, a signature
 * image and six photo groups, each image opening a full-size viewer when tapped. initView reads
 * the task id from the intent. When the screen is opened from the admin side, it also reads the
 * user id and name, then attaches one list adapter for the checklist and six three-column grid
 * adapters for the photo groups. initData needs Id and isFromAdmin already set by initView, since
 * it builds the request from them and fills every view from the ViewModel result. A photo group
 * with one path shows a single rounded image, one with several shows a grid, and an empty one
 * leaves both views as the layout defines them.
 */
package com.vallavan.rdskj.ui.new_shop_task.act

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.ui.missionPlatform.adapter.MissionImageAdapter
import com.vallavan.rdskj.ui.new_shop_task.adapter.NightCloseTopAdapter
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseShowBean
import com.vallavan.rdskj.ui.new_shop_task.entity.NightCloseTopEntity
import com.vallavan.rdskj.ui.new_shop_task.viewmodel.ShopTaskViewModel
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

import pub.devrel.easypermissions.EasyPermissions

/**
 * The EasyPermissions callbacks are implemented but this class makes no permission request of its
 * own.
 */
class NightCloseShowActivity : NewBaseActivity<ShopTaskViewModel>(), EasyPermissions.PermissionCallbacks {

    /**
     * Feeds rcl_top with the checklist rows built from the response in initData.
     */
    private val topAdapter = NightCloseTopAdapter()
    /**
     * adapter1 to adapter6 pair with recyclerView1 to recyclerView6 and, in order, with
     * toIndoorList, closeList, powerSupplyList, examineList, securityList and storeLockList.
     */
    private val adapter1 = MissionImageAdapter()
    private val adapter2 = MissionImageAdapter()
    private val adapter3 = MissionImageAdapter()
    private val adapter4 = MissionImageAdapter()
    private val adapter5 = MissionImageAdapter()
    private val adapter6 = MissionImageAdapter()

    var isFromAdmin = false   //是否从管理页面过来
    /**
     * Backs topAdapter and is filled only inside the success branch of the observer.
     */
    private var topList = mutableListOf<NightCloseTopEntity>()
    /**
     * Stays -1 when the intent has no "taskId" extra, and is then sent as the string "-1".
     */
    var Id = -1
    var userId = ""
    var userName = ""

    override fun layoutId() = R.layout.activity_night_close_show

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.headTitleTv).text = "夜间闭店"

        Id = intent.getIntExtra("taskId", -1)
        isFromAdmin = intent.getBooleanExtra("isFromAdmin", false)
        // Only the admin path reads user extras; both must be present, because the !! operator
        // throws NullPointerException on a missing one.
        if (isFromAdmin) {
            userId = intent.getStringExtra("userId")!!
            userName = intent.getStringExtra("userName")!!
        }

        findViewById<RecyclerView>(R.id.rcl_top).layoutManager = LinearLayoutManager(this)

        // Each photo grid lays out three images per row, so five paths fill two rows (3 + 2).
        findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView2).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView3).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView4).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView5).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView6).layoutManager = GridLayoutManager(this, 3)

        findViewById<RecyclerView>(R.id.rcl_top).adapter = topAdapter

        findViewById<RecyclerView>(R.id.recyclerView1).adapter = adapter1
        findViewById<RecyclerView>(R.id.recyclerView2).adapter = adapter2
        findViewById<RecyclerView>(R.id.recyclerView3).adapter = adapter3
        findViewById<RecyclerView>(R.id.recyclerView4).adapter = adapter4
        findViewById<RecyclerView>(R.id.recyclerView5).adapter = adapter5
        findViewById<RecyclerView>(R.id.recyclerView6).adapter = adapter6

        // Runs after every adapter is attached, so each click listener is registered on the
        // adapter its RecyclerView already shows.
        setListener()
    }

    private fun setListener() {

        findViewById<LinearLayout>(R.id.headBackLL).setOnClickListener { finish() }

        // Reads the tapped path from the adapter's current data, so it always matches the list
        // last passed to setNewData for this grid.
        adapter1.setOnItemClickListener { _, _, position ->
            val picPath = adapter1.data[position]
            picPath.let {
                LaunchConfig.startPhotoViewActivity(this, picPath)
            }
        }

        adapter2.setOnItemClickListener { _, _, position ->
            val picPath = adapter2.data[position]
            picPath.let {
                LaunchConfig.startPhotoViewActivity(this, picPath)
            }
        }

        adapter3.setOnItemClickListener { _, _, position ->
            val picPath = adapter3.data[position]
            picPath.let {
                LaunchConfig.startPhotoViewActivity(this, picPath)
            }
        }

        adapter4.setOnItemClickListener { _, _, position ->
            val picPath = adapter4.data[position]
            picPath.let {
                LaunchConfig.startPhotoViewActivity(this, picPath)
            }
        }

        adapter5.setOnItemClickListener { _, _, position ->
            val picPath = adapter5.data[position]
            picPath.let {
                LaunchConfig.startPhotoViewActivity(this, picPath)
            }
        }

        adapter6.setOnItemClickListener { _, _, position ->
            val picPath = adapter6.data[position]
            picPath.let {
                LaunchConfig.startPhotoViewActivity(this, picPath)
            }
        }
    }

    override fun initData() {

        // The admin request passes user id, user name and task id positionally; the other request
        // names only taskId and takes the constructor defaults for the rest, e.g. Id 42 becomes
        // taskId "42".
        val params = if (isFromAdmin) {
            NightCloseShowBean(
                userId, userName, Id.toString()
            )
        } else {
            NightCloseShowBean(
                taskId = Id.toString()
            )
        }

        // The observer is bound to this activity's lifecycle; any response code other than
        // "SUCCESS" leaves every view unchanged.
        viewModel.getNightCloseShowData(params).observe(this) {
            if (it.code == "SUCCESS") {
                val data = it.data

                findViewById<TextView>(R.id.tv_location).text = data.position

                // Rows are added in a fixed order, pairing each label with one response field; the
                // embedded \n forces a line break in the longer labels.
                topList.add(NightCloseTopEntity("是否存在陈列空位", data.display))
                topList.add(NightCloseTopEntity("监察确认变价商品是否已更换价签", data.updateTag))
                topList.add(NightCloseTopEntity("要货申请单是否已提交", data.commodityApp))
                topList.add(NightCloseTopEntity("\"手工折扣申请单\"等当日其他相关\nOA审批是否已提报", data.discountApp))
                topList.add(NightCloseTopEntity("核对营业款(盘点营业收入,店内\n不可存放现金)", data.receipts))
                topList.add(NightCloseTopEntity("日结当日营业数据丶上传数据(避\n免第二日早班漏传)", data.receiptsData))

                // Hands topList itself to the adapter, after all six rows have been added.
                topAdapter.setNewData(topList)

                // Loads the signature into iv_sign; tapping it opens the same path in the
                // full-size viewer.
                Glide.with(this).load(data.signature).into(findViewById<ImageView>(R.id.iv_sign))

                findViewById<ImageView>(R.id.iv_sign).setOnClickListener {
                    LaunchConfig.startPhotoViewActivity(this, data.signature)
                }

                // Picks the display by count: size 1 loads the first path into qmuiRadiusIma1 and
                // hides the grid, size 4 shows the grid (two rows) and hides the single image, and
                // size 0 matches neither branch.
                if (data.toIndoorList.size == 1) {

                    Glide.with(this).load(data.toIndoorList.first()).into(findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma1))
                    findViewById<RecyclerView>(R.id.recyclerView1).visibility = View.GONE
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma1).setOnClickListener {
                        LaunchConfig.startPhotoViewActivity(this, data.toIndoorList.first())
                    }

                } else if (data.toIndoorList.size > 1) {

                    findViewById<RecyclerView>(R.id.recyclerView1).visibility = View.VISIBLE
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma1).visibility = View.GONE

                    adapter1.setNewData(data.toIndoorList)
                }

                // Repeats the single-or-grid rule for closeList, using qmuiRadiusIma2 and
                // recyclerView2.
                if (data.closeList.size == 1) {
                    Glide.with(this).load(data.closeList.first()).into(findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma2))
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma2).setOnClickListener {
                        LaunchConfig.startPhotoViewActivity(this, data.closeList.first())
                    }
                    findViewById<RecyclerView>(R.id.recyclerView2).visibility = View.GONE
                } else if (data.closeList.size > 1) {
                    findViewById<RecyclerView>(R.id.recyclerView2).visibility = View.VISIBLE
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma2).visibility = View.GONE
                    adapter2.setNewData(data.closeList)
                }
                // Same rule for powerSupplyList with qmuiRadiusIma3, recyclerView3 and adapter3.
                if (data.powerSupplyList.size == 1) {
                    Glide.with(this).load(data.powerSupplyList.first()).into(findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma3))
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma3).setOnClickListener {
                        LaunchConfig.startPhotoViewActivity(this, data.powerSupplyList.first())
                    }
                    findViewById<RecyclerView>(R.id.recyclerView3).visibility = View.GONE
                } else if (data.powerSupplyList.size > 1) {
                    findViewById<RecyclerView>(R.id.recyclerView3).visibility = View.VISIBLE
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma3).visibility = View.GONE
                    adapter3.setNewData(data.powerSupplyList)
                }
                // Same rule for examineList with qmuiRadiusIma4, recyclerView4 and adapter4.
                if (data.examineList.size == 1) {
                    Glide.with(this).load(data.examineList.first()).into(findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma4))
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma4).setOnClickListener {
                        LaunchConfig.startPhotoViewActivity(this, data.examineList.first())
                    }
                    findViewById<RecyclerView>(R.id.recyclerView4).visibility = View.GONE
                } else if (data.examineList.size > 1) {
                    findViewById<RecyclerView>(R.id.recyclerView4).visibility = View.VISIBLE
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma4).visibility = View.GONE
                    adapter4.setNewData(data.examineList)
                }
                // Same rule for securityList with qmuiRadiusIma5, recyclerView5 and adapter5.
                if (data.securityList.size == 1) {
                    Glide.with(this).load(data.securityList.first()).into(findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma5))
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma5).setOnClickListener {
                        LaunchConfig.startPhotoViewActivity(this, data.securityList.first())
                    }
                    findViewById<RecyclerView>(R.id.recyclerView5).visibility = View.GONE
                } else if (data.securityList.size > 1) {
                    findViewById<RecyclerView>(R.id.recyclerView5).visibility = View.VISIBLE
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma5).visibility = View.GONE
                    adapter5.setNewData(data.securityList)
                }
                // Same rule for storeLockList with qmuiRadiusIma6, recyclerView6 and adapter6; the
                // tap listener is set before the grid is hidden, and either order gives the same
                // result.
                if (data.storeLockList.size == 1) {
                    Glide.with(this).load(data.storeLockList.first()).into(findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma6))
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma6).setOnClickListener {
                        LaunchConfig.startPhotoViewActivity(this, data.storeLockList.first())
                    }
                    findViewById<RecyclerView>(R.id.recyclerView6).visibility = View.GONE
                } else if (data.storeLockList.size > 1) {
                    findViewById<RecyclerView>(R.id.recyclerView6).visibility = View.VISIBLE
                    findViewById<QMUIRadiusImageView>(R.id.qmuiRadiusIma6).visibility = View.GONE
                    adapter6.setNewData(data.storeLockList)
                }
            }
        }

    }

    /**
     * Left empty; it exists only because the class implements EasyPermissions.PermissionCallbacks.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) { }

    /**
     * Also empty, so a denial reported here has no effect on the screen.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) { }

}
