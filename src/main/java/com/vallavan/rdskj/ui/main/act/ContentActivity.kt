/*
 * Hosts one full-screen fragment, chosen by a title passed in the launching intent. The title is
 * stored in a field when the view is set up, then matched against fixed strings. Two of the titles
 * also check the current user's role flags in UserConfig to choose between fragments. Every match
 * replaces whatever is in the fl_content container of activity_content.
 */
package com.vallavan.rdskj.ui.main.act

import android.os.Bundle

import com.vallavan.mvvm.base.NoViewModel
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.ui.administrator.fragment.AdministratorsFragment
import com.vallavan.rdskj.ui.check.fragment.CheckFragment
import com.vallavan.rdskj.ui.commoditywarehouse.fragment.CommodityWareHouseFragment
import com.vallavan.rdskj.ui.monitor.fragment.MonitorFragment
import com.vallavan.rdskj.ui.new_admin_task.fragment.AdminMainTaskFragment
import com.vallavan.rdskj.ui.new_shop_task.fragment.ToDoSystemFragment
import com.vallavan.rdskj.ui.night_shop_close.fragment.AdminMainNightShopCloseFragment
import com.vallavan.rdskj.ui.storagesystem.Fragment.StorageMainFragment
import com.vallavan.rdskj.ui.storefront.fragment.StoreFrontFragment
import com.vallavan.rdskj.ui.worktime.fragment.WorkTimeFragment

class ContentActivity : NewBaseActivity<NoViewModel>() {
    /**
     * Empty until initView runs; initData switches on it, so it depends on initView having stored
     * the extra first.
     */
    private var titles = ""

    override fun initView(savedInstanceState: Bundle?) {
        // The launching intent must carry a "title" string extra; without it, the non-null
        // assertion throws a NullPointerException.
        titles = intent.getStringExtra("title")!!
    }

    override fun initData() {
        // A title that matches no branch only prints an empty line and leaves fl_content without a
        // fragment.
        when (titles) {
            "监察" -> {
                // Roles are checked in order, so a user flagged as both manager and monitor
                // manager gets AdministratorsFragment. If singleton is null or no flag is set, no
                // fragment is added.
                if (UserConfig.singleton?.isManager == true) {
                    supportFragmentManager.beginTransaction()
                       .replace(R.id.fl_content, AdministratorsFragment())
                       .commit()
                } else if (UserConfig.singleton?.isMonitorManager == true) {
                    supportFragmentManager.beginTransaction().replace(R.id.fl_content, MonitorFragment()).commit()
                } else if (UserConfig.singleton?.isShopManager == true) {
                    supportFragmentManager.beginTransaction().replace(R.id.fl_content, StoreFrontFragment()).commit()
                }


            }

            "待办" -> {
                if (UserConfig.singleton?.isHeadUser == true || UserConfig.singleton?.isCityOrAreaManager == true||UserConfig.singleton?.isMonitorManager == true) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_content, AdminMainTaskFragment()).commit()
                } else {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_content, ToDoSystemFragment()).commit()
                }
            }

            "盘点" -> {
                supportFragmentManager.beginTransaction().replace(R.id.fl_content, CheckFragment()).commit()
            }

            "商品数据库" -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_content, CommodityWareHouseFragment()).commit()
            }

            "夜间闭店" -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_content, AdminMainNightShopCloseFragment()).commit()
            }

            "存酒系统" -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_content, StorageMainFragment()).commit()
            }

            "排班" -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_content, WorkTimeFragment()).commit()
            }

            else -> println()
        }

    }

    override fun layoutId(): Int {
        // This layout must contain the fl_content container that every transaction above targets.
        return R.layout.activity_content
    }

}
