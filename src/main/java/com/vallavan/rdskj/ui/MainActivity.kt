/*
 * Hosts the app's main screen: a bottom navigation bar whose tabs depend on the signed-in user's
 * role, plus a side drawer with account and settings actions. When the view is set up, the role
 * picks the fragments, icons, titles and bar sizes, and two fixed tabs are then put in front of
 * them. These parallel arrays feed one builder call, so they have to stay aligned by index. Device
 * binding runs when data loads and unbinding runs at logout. An EventBus sticky event sets the
 * badge count, and a local event opens or closes the drawer.
 */
package com.vallavan.rdskj.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.company.xiaojiuwosellhelper.ui.yinsi.FeedBackActivity
import com.google.gson.Gson
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.manager.DataSaveManager
import com.vallavan.rdskj.app.utils.MyDialogUtils
import com.vallavan.rdskj.app.utils.PreUtils
import com.vallavan.rdskj.ui.administrator.fragment.AdministratorsFragment
import com.vallavan.rdskj.ui.check.entity.RedPointBean
import com.vallavan.rdskj.ui.check.fragment.CheckFragment
import com.vallavan.rdskj.ui.main.fragment.MainFragment
import com.vallavan.rdskj.ui.new_shop_task.fragment.FunctionFragment
import com.vallavan.rdskj.ui.login.ChangePasswordActivity
import com.vallavan.rdskj.ui.login.LoginActivity
import com.vallavan.rdskj.ui.login.entity.DeviceBindBean
import com.vallavan.rdskj.ui.login.entity.DeviceUnbindBean
import com.vallavan.rdskj.ui.login.viewmodel.LoginViewModel
import com.vallavan.rdskj.ui.missionPlatform.fragment.DepartmentFragment
import com.vallavan.rdskj.ui.missionPlatform.fragment.MissionFragment
import com.vallavan.rdskj.ui.monitor.fragment.MonitorFragment
import com.vallavan.rdskj.ui.storefront.fragment.StoreFrontFragment
import com.vallavan.rdskj.ui.task.entity.RequestCreateOrderEntity
import com.vallavan.rdskj.ui.task.fragment.TaskFragment
import com.vallavan.rdskj.ui.task.viewmodel.TaskInfoViewModel
import com.vallavan.rdskj.ui.worktime.fragment.WorkTimeFragment
import com.vallavan.rdskj.ui.yinsi.FuWuActivity
import com.vallavan.rdskj.ui.yinsi.UnregisterActivity
import com.vallavan.rdskj.ui.yinsi.YinsiActivity
import com.next.easynavigation.view.EasyNavigationBar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main screen activity backed by TaskInfoViewModel; builds a role-dependent tab bar and wires the
 * drawer menu.
 */
class MainActivity : NewBaseActivity<TaskInfoViewModel>() {
    /**
     * Both heights stay 0 unless a matched role branch other than the mission-department one sets
     * them to 60 and 50; they are passed straight to the navigation bar builder.
     */
    private var centerHeight = 0
    private var navigationHeight = 0
    override fun layoutId(): Int {
        return R.layout.activity_main0
    }

    /**
     * Tab order is list order: index i here must match index i in tabText, normalIcon and
     * selectIcon.
     */
    var fragments = ArrayList<Fragment>()
    private val taskFragment = TaskFragment.getInstance()
    /**
     * Read once when the activity is constructed (default true); the drawer switch flips it and
     * writes it back under the same key.
     */
    var isOpenPullPush = PreUtils.getBoolean("isOpenPullPush", true)

    private val monitorFragment = MonitorFragment.getInstance()
    private val storeFrontFragment = StoreFrontFragment.getInstance()

    private val departmentFragment = DepartmentFragment.getInstance()
    private val missionFragment = MissionFragment.getInstance()

    private val administratorsFragment = AdministratorsFragment.getInstance()
    private val checkFragment = CheckFragment.getInstance()
    private val workTimeFragment = WorkTimeFragment.getInstance()
    /**
     * Default icons and titles; every matched role branch replaces them, and they remain only when
     * no role flag is true.
     */
    private var normalIcon =
        intArrayOf(
            R.mipmap.ic_task_normal,
            R.mipmap.ic_monitor_normal
        )

    private var selectIcon =
        intArrayOf(
            R.mipmap.ic_task_press,
            R.mipmap.ic_monitor_press
        )

    private var tabText = arrayOf("任务", "监察")
    /**
     * Runs on every resume, so the change-password dialog comes back each time the user returns
     * while the stored password still matches.
     */
    override fun onResume() {
        super.onResume()
        checkPwdIsSimple()
    }

    /**
     * Compares the locally stored password with a fixed literal; logging out stores an empty
     * string, so that path no longer matches.
     */
    private fun checkPwdIsSimple() {
        if (PreUtils.getString("user_password") == "123456")
        {
            MyDialogUtils().showChengePwdDialog(this)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initNavigationController()


        // Sets the drawer switch icon to match the preference loaded at construction.
        findViewById<ImageView>(R.id.iv_kaiguan).setImageResource(if (isOpenPullPush) R.mipmap.ic_open else R.mipmap.ic_close)

    }

    /**
     * Bar mode handed to the builder: 1 by default, and 0 for the manager, shop manager and shop
     * member roles.
     */
    private var mode = 1

    private var flag = true

    override fun initData() {
        // Binds the device id stored by DataSaveManager to the current user as soon as data
        // loading starts.
        deviceBind(DataSaveManager.getString("device_id"))
    }

    fun initNavigationController() {
        // Kotlin's when stops at the first true branch, so a user with several role flags gets
        // only the first match; a manager who is also a shop manager gets the manager tabs.
        when {
            UserConfig.singleton?.isMissionDepartment == true -> {
                fragments.add(departmentFragment)

                normalIcon =
                    intArrayOf(
                        R.mipmap.ic_task_normal
                    )

                selectIcon =
                    intArrayOf(
                        R.mipmap.ic_task_press
                    )
                tabText = arrayOf("任务")
            }
            UserConfig.singleton?.isManager == true -> {
                fragments.add(administratorsFragment)
                fragments.add(departmentFragment)
                normalIcon =
                    intArrayOf(
                        R.mipmap.ic_monitor_normal,
                        R.mipmap.ic_task_normal
                    )

                selectIcon =
                    intArrayOf(
                        R.mipmap.ic_monitor_press,
                        R.mipmap.ic_task_press
                    )
                tabText = arrayOf("监察", "任务")
                mode = 0
                navigationHeight = 60
                centerHeight = 50
            }
            UserConfig.singleton?.isMonitorManager == true -> {
                fragments.add(taskFragment)
                fragments.add(monitorFragment)
                navigationHeight = 60
                centerHeight = 50
                normalIcon =
                    intArrayOf(
                        R.mipmap.ic_task_normal,
                        R.mipmap.ic_monitor_normal
                    )

                selectIcon =
                    intArrayOf(
                        R.mipmap.ic_task_press,
                        R.mipmap.ic_monitor_press
                    )
                tabText = arrayOf("任务", "监察")
            }
            UserConfig.singleton?.isShopManager == true -> {
                fragments.add(storeFrontFragment)
                fragments.add(missionFragment)
                fragments.add(workTimeFragment)
                fragments.add(checkFragment)
                navigationHeight = 60
                centerHeight = 50
                normalIcon =
                    intArrayOf(
                        R.mipmap.ic_monitor_normal,
                        R.mipmap.ic_task_normal,
                        R.mipmap.ic_work_time_normal,
                        R.mipmap.ic_check_normal
                    )

                selectIcon =
                    intArrayOf(
                        R.mipmap.ic_monitor_press,
                        R.mipmap.ic_task_press,
                        R.mipmap.ic_work_time_press,
                        R.mipmap.ic_check_press
                    )
                tabText = arrayOf("监察", "任务", "排班", "盘点")
                mode = 0
            }
            UserConfig.singleton?.isShopMember == true -> {
                fragments.add(workTimeFragment)
                fragments.add(checkFragment)

                navigationHeight = 60
                centerHeight = 50
                normalIcon =
                    intArrayOf(
                        R.mipmap.ic_work_time_normal,
                        R.mipmap.ic_check_normal
                    )

                selectIcon =
                    intArrayOf(
                        R.mipmap.ic_work_time_press,
                        R.mipmap.ic_check_press
                    )
                tabText = arrayOf("排班", "盘点")
                mode = 0
            }
        }
        // Prepends the two fixed tabs, and the three arrays are prefixed in the same order.
        // Example: a shop manager ends with six fragments (MainFragment, FunctionFragment,
        // StoreFront, Mission, WorkTime, Check) and six titles in matching order.
        fragments.addAll(0, listOf(MainFragment.getInstance(), FunctionFragment.getInstance()))
        tabText = arrayOf("首页", "功能") + tabText
        normalIcon = intArrayOf(R.mipmap.ic_home_normal, R.mipmap.ic_function_normal) + normalIcon
        selectIcon = intArrayOf(R.mipmap.ic_home_press, R.mipmap.ic_function_press) + selectIcon
        // Applies the lists and styling in one builder chain; build() is called last, after every
        // setting is in place.
        findViewById<EasyNavigationBar>(R.id.navigationBar).titleItems(tabText)
            .fragmentList(fragments)
            .fragmentManager(supportFragmentManager)
            .selectIconItems(selectIcon)
            .normalIconItems(normalIcon)
            .canScroll(true)
            .mode(mode)
            .selectTextColor(Color.parseColor("#45BA73"))
            .normalTextColor(Color.parseColor("#C9CCD4"))
            .centerImageRes(R.mipmap.ic_add_task)
            .centerLayoutHeight(centerHeight)
            .navigationHeight(navigationHeight)
            .centerTextTopMargin(5)
            .lineHeight(1)
            .lineColor(Color.parseColor("#f9f9fc"))
            .setOnCenterTabClickListener {
                // The center button opens the add-task screen with empty values instead of
                // switching tabs.
                LaunchConfig.startAddTaskActivity(this, "", "", "", "", false)
                // The returned false is passed back to the navigation bar's center-click callback.
                false
            }
            .build()

        setDrawerInfo()

    }

    /**
     * Sticky delivery means the last posted RedPointBean is handed over on registration, so a
     * count posted before this activity registers still shows.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun showOrHideRedPoint(event: RedPointBean) {
        // The badge always goes on the last tab, fragments.size - 1; with four fragments that is
        // index 3.
        findViewById<EasyNavigationBar>(R.id.navigationBar).setMsgPointCount(fragments.size - 1, event.count)
    }

    /**
     * Adds the fragment to the container the first time it is shown, then shows it and hides the
     * previous one in a single transaction.
     */
    private fun switchPage(index: Int, old: Int) {
        val fragment = fragments[index]
        val beginTransaction = supportFragmentManager.beginTransaction()
        if (!fragment.isAdded) {
            beginTransaction.add(R.id.container, fragment)
        }
        beginTransaction.show(fragment)
        beginTransaction.hide(fragments[old])
        beginTransaction.commit()

    }

    override fun onEvent(event: LocalEvent<Any>) {
        event.run {
            // Only "openDrawer" is handled; any other status_type is ignored.
            when (event.status_type) {
                "openDrawer" -> {
                    findViewById<DrawerLayout>(R.id.drawer).run {
                        // Works as a toggle: an open drawer is closed, otherwise the left drawer
                        // opens.
                        if (isDrawerOpen(findViewById(R.id.layout_drawer))) closeDrawers()
                        else openDrawer(
                            Gravity.LEFT
                        )
                    }
                }
            }
        }
    }

    /**
     * Serializes a fixed request entity to JSON and, once the order is created, opens the add-task
     * screen with the returned orderId.
     */
    fun createOrder() {
        val json = Gson().toJson(RequestCreateOrderEntity("12345", "zhang"))
        viewModel.createOrder(json).observe(this) {
            LaunchConfig.startAddTaskActivity(
                this,
                it.data.orderId,
                "",
                "",
                "",
                false
            )
        }
    }

    private fun setDrawerInfo() {
        // Loads the launcher icon into the header image, cropped to a circle by Glide's
        // CircleCrop.
        Glide.with(this).load(R.mipmap.ic_launcher_round)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(findViewById(R.id.iv_user_head))
        findViewById<TextView>(R.id.tv_user_name).text = UserConfig.singleton?.userName()
        // Reads versionName from the installed package info of this app.
        findViewById<TextView>(R.id.tv_version_name).text = "版本号：" + packageManager.getPackageInfo(
            packageName,
            0
        ).versionName
        //侧滑菜单的关闭事件
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer).closeDrawers()
        }

        findViewById<RelativeLayout>(R.id.ll_change_password).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    ChangePasswordActivity::class.java
                )
            )
        }

        // Clears the account, shop info, login flag and stored password right away. The unbind
        // request runs asynchronously and its response calls logout().
        findViewById<RelativeLayout>(R.id.ll_logout).setOnClickListener {
            deviceUnbind()
            UserConfig.singleton?.accountBean = null
            UserConfig.singleton?.setSaveShopInfo(null)
            PreUtils.saveBoolean("isLogin", false)
            PreUtils.saveString("user_password", "")
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        findViewById<RelativeLayout>(R.id.ll_fedback).setOnClickListener {
            startActivity(Intent(this, FeedBackActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_fuwu).setOnClickListener {
            startActivity(Intent(this, FuWuActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_yinsi).setOnClickListener {
            startActivity(Intent(this, YinsiActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ll_unregister).setOnClickListener {
            startActivity(Intent(this, UnregisterActivity::class.java))
        }

        // Resets the agreement flag through SPUtils and the login flag through DataSaveManager,
        // clears user info, and restarts at SplashActivity; the !! throws if UserConfig.singleton
        // is null.
        findViewById<RelativeLayout>(R.id.ll_chexiao).setOnClickListener {
            SPUtils.getInstance().put("isAgree", false)
            UserConfig.singleton!!.clearUserInfo()
            DataSaveManager.saveBoolean("isLogin", false)
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }

        // Flips the in-memory flag, updates the icon and persists the value, so the next
        // construction reads the new setting.
        findViewById<ImageView>(R.id.iv_kaiguan).setOnClickListener {
            isOpenPullPush = !isOpenPullPush
            findViewById<ImageView>(R.id.iv_kaiguan).setImageResource(if (isOpenPullPush)
                R.mipmap.ic_open else R.mipmap.ic_close)

            PreUtils.saveBoolean("isOpenPullPush", isOpenPullPush)
        }
    }


    /**
     * Called from deviceUnbind's observer once the unbind response arrives; it clears the session
     * state and returns to LoginActivity.
     */
    private fun logout() {
        UserConfig.singleton?.accountBean = null
        UserConfig.singleton?.setSaveShopInfo(null)
        PreUtils.saveBoolean("isLogin", false)
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * Creates a new LoginViewModel for each call and observes with an empty block, so the bind
     * result is ignored. The !! operators throw when there is no user singleton or user id.
     */
    private fun deviceBind(deviceId: String) {
        LoginViewModel().deviceBind(DeviceBindBean(UserConfig.singleton!!.userId()!!, deviceId))
            .observe(this) {
            }
    }

    /**
     * Logout navigation waits for the unbind call's LiveData to emit, because logout() runs inside
     * the observer.
     */
    private fun deviceUnbind() {
        LoginViewModel().deviceUnbind(DeviceUnbindBean(UserConfig.singleton!!.userId()!!))
            .observe(this) {
                logout()
            }
    }
}
