/*
 * Shows a two-column grid of function tiles and routes each tap by its title and the UserConfig
 * role flags. lazyLoadData fills dataList with five tiles, then attaches the status manager, grid
 * layout and adapter to rcl_function. setListener, called from initView, installs one click
 * handler on the adapter. That handler tests its cases in a fixed order: the night-closing check
 * for store users, the storage tile, store users and titles open to all roles, then the first true
 * role flag against its own title list. A tap that matches none of these shows a no-permission
 * toast.
 */
package com.vallavan.rdskj.ui.new_shop_task.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.main.act.ContentActivity
import com.vallavan.rdskj.ui.new_shop_task.act.NightCloseCommitActivity
import com.vallavan.rdskj.ui.new_shop_task.adapter.FunctionAdapter
import com.vallavan.rdskj.ui.new_shop_task.entity.FunctionEntity
import com.vallavan.rdskj.ui.new_shop_task.entity.IsShopCloseCanCommitBean
import com.vallavan.rdskj.ui.new_shop_task.viewmodel.ShopTaskViewModel

class FunctionFragment :
    NewBaseFragment<ShopTaskViewModel>(), OnStatusChildClickListener {

    /**
     * Built in lazyLoadData over rcl_function; nothing else here switches its layouts.
     */
    private var statusLayoutManager: StatusLayoutManager? = null
    /**
     * Created with the fragment, so setListener can attach the click handler before lazyLoadData
     * gives it any data.
     */
    private var adapter: FunctionAdapter = FunctionAdapter()

    /**
     * Titles that mission department users may open.
     */
    var missionDepartmentTitles = listOf(
        "排班"
    )
    /**
     * Titles shared by head users and city or area managers.
     */
    var managerTitles = listOf(
        "待办",
        "监察",
    )
    /**
     * Titles that monitor managers may open.
     */
    var monitorManagerTitles = listOf(
        "监察"
    )
    /**
     * Titles that any user may open, whatever role flags are set.
     */
    var allRolesTitles = listOf(
        "商品数据库",
        "夜间闭店")
    /**
     * Tile list handed to the adapter; each entry's title is the key the click handler matches
     * against.
     */
    var dataList = arrayListOf<FunctionEntity>()
    override fun layoutId() = R.layout.fragment_function

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setListener()
    }

    private fun setListener() {

        adapter?.setOnItemClickListener { _, _, position ->
            var title = adapter.data[position].title
            // For store users, the night-closing tile first asks the view model whether a close
            // can be committed. A SUCCESS code opens NightCloseCommitActivity; any other code
            // shows the returned errorMessage in a dialog.
            if (title == "夜间闭店" && UserConfig.getSingleton()?.isStoreUser == true) {

                viewModel.isCloseShopCanCommit(IsShopCloseCanCommitBean())
                    .observe(this@FunctionFragment) {
                        if (it.code == "SUCCESS") {
                            startActivity(
                                Intent(
                                    activity,
                                    NightCloseCommitActivity::class.java
                                )
                            )
                        } else {
                            showWarningDialog(it.errorMessage)
                        }
                    }
                // The return keeps store users out of the generic ContentActivity launch further
                // down. Users who are not store users skip that check, and because 夜间闭店 is in
                // allRolesTitles they open ContentActivity directly.
                return@setOnItemClickListener

            }

            // Tested before any role check, so the storage tile opens ContentActivity for every
            // user.
            if (title == "存酒系统") {
                startActivity(

                    Intent(
                        activity,
                        ContentActivity::class.java
                    ).putExtra("title",title)
                )
                return@setOnItemClickListener
            }

            // Store users open any remaining tile here. Other users get through only with titles
            // in allRolesTitles; for example, a head user tapping 商品数据库 opens it here even though
            // it is not in managerTitles.
            if ((UserConfig.getSingleton()?.isStoreUser == true) || allRolesTitles.contains(title)) {
                startActivity(
                    Intent(
                        activity,
                        ContentActivity::class.java
                    ).putExtra("title", title)
                )
                return@setOnItemClickListener
            }

            // Only the first true flag in this chain counts. A user who is both in the mission
            // department and a head user is checked only against missionDepartmentTitles, so
            // tapping 待办 shows the toast.
            if (UserConfig.getSingleton()?.isMissionDepartment == true) {
                if (missionDepartmentTitles.contains(title)) {
                    startActivity(
                        Intent(
                            activity,
                            ContentActivity::class.java
                        ).putExtra("title", title)
                    )
                    return@setOnItemClickListener
                } else {
                    Toast.makeText(requireContext(), R.string.no_user_permissions, Toast.LENGTH_SHORT)
                        .show();
                    return@setOnItemClickListener
                }
            } else if (UserConfig.getSingleton()?.isHeadUser == true) {
                // A head user can open 待办 or 监察; tapping 盘点 falls to the toast, since no role list
                // holds it.
                if (managerTitles.contains(title)) {
                    startActivity(
                        Intent(
                            activity,
                            ContentActivity::class.java
                        ).putExtra("title", title)
                    )
                    return@setOnItemClickListener
                } else {
                    Toast.makeText(requireContext(), R.string.no_user_permissions, Toast.LENGTH_SHORT)
                        .show();
                    return@setOnItemClickListener
                }
            } else if (UserConfig.getSingleton()?.isCityOrAreaManager == true) {
                if (managerTitles.contains(title)) {
                    startActivity(
                        Intent(
                            activity,
                            ContentActivity::class.java
                        ).putExtra("title", title)
                    )
                    return@setOnItemClickListener
                } else {
                    Toast.makeText(requireContext(), R.string.no_user_permissions, Toast.LENGTH_SHORT)
                        .show();
                    return@setOnItemClickListener
                }
            }else if (UserConfig.getSingleton()?.isMonitorManager == true) {
                // Monitor managers may open only 监察.
                if (monitorManagerTitles.contains(title)) {
                    startActivity(
                        Intent(
                            activity,
                            ContentActivity::class.java
                        ).putExtra("title", title)
                    )
                    return@setOnItemClickListener
                } else {
                    Toast.makeText(requireContext(), R.string.no_user_permissions, Toast.LENGTH_SHORT)
                        .show();
                    return@setOnItemClickListener
                }
            } else {
                // Reached when no role flag is true, and the user is not a store user and the
                // title is outside allRolesTitles.
                Toast.makeText(requireContext(), R.string.no_user_permissions, Toast.LENGTH_SHORT).show();
                return@setOnItemClickListener
            }
        }

    }

    /**
     * The error message becomes the dialog title; the single confirm button only closes the
     * dialog.
     */
    private fun showWarningDialog(errorMessage: String?) {
        val builder = AlertDialog.Builder(context)
            .setTitle(errorMessage)
            .setPositiveButton("确定") { _, _ ->
            }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Taps on the status layout's empty, error and custom views do nothing.
     */
    override fun onEmptyChildClick(view: View) = Unit

    override fun onErrorChildClick(view: View) = Unit

    override fun onCustomerChildClick(view: View) = Unit

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Each entry is an icon, a title and a subtitle; the title string must match the literals
        // used in the click handler.
        dataList?.apply {
            add(
                FunctionEntity(
                    R.mipmap.icon_task,
                    "待办",
                    "通知、待办、任务"
                )
            )
            add(
                FunctionEntity(
                    R.mipmap.icon_check,
                    "盘点",
                    "盘点平台"
                )
            )

            add(
                FunctionEntity(
                    R.mipmap.commodity_warehouse,
                    "商品数据库",
                    "门店必配、商品属性"
                )
            )
            add(
                FunctionEntity(
                    R.mipmap.icon_night_close,
                    "夜间闭店",
                    "闭店检查、闭店记录"
                )
            )
            add(
                FunctionEntity(
                    R.mipmap.icon_storage,
                    "存酒系统",
                    "存酒、取酒、记录、库存"
                )
            )
        }
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            requireView().findViewById(R.id.rcl_function),
            this.requireActivity(),
            this@FunctionFragment
        )

        // Two columns, so the five tiles fill three rows and the last row holds one tile.
        val layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.rcl_function)?.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rcl_function)?.adapter = adapter
        adapter?.setNewData(dataList)
    }

    /**
     * Returns true for head users or city or area managers, and false otherwise or when the
     * UserConfig singleton is null.
     */
    fun isAdminUser(): Boolean {
        if (UserConfig.getSingleton()?.isHeadUser == true || UserConfig.getSingleton()
                ?.isCityOrAreaManager == true
        ) {
            return true
        } else {
            return false
        }
    }

    companion object {
        /**
         * Returns a new fragment with no arguments.
         */
        fun getInstance(): FunctionFragment {
            return FunctionFragment()
        }
    }
}
