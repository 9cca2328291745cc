/*
 * Shows notification statistics as three tabs: all, read and unread, each with a count header and
 * its own fragment in fl_contents. initView reads the starting tab and counts from the launching
 * intent, then reuses any fragments restored by tag and hides them. initData picks the first
 * visible tab from state. Tab clicks then restyle the header and swap fragments with hide/add/show
 * transactions. EventBus events of type CountEntity update the three counts on the main thread.
 */
package com.vallavan.rdskj.ui.new_admin_task.act

import android.os.Bundle
import android.view.View

import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.ui.new_admin_task.entity.CountEntity
import com.vallavan.rdskj.ui.new_admin_task.fragment.AdminNotifactionAllFragment
import com.vallavan.rdskj.ui.new_admin_task.fragment.AdminNotifactionNoReadFragment
import com.vallavan.rdskj.ui.new_admin_task.fragment.AdminNotifactionReadFragment
import com.vallavan.rdskj.ui.new_admin_task.viewmodel.AdminTaskViewModel

import kotlinx.android.synthetic.main.activity_admin_task_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/***
 * 通知统计页面
 */
class AdminNotifactionListActivity : NewBaseActivity<AdminTaskViewModel>() {

  /**
   * Cached references to the three tab fragments; each is null until its tab is first opened or a
   * tagged instance is found after recreation. A fragment is added once and later only hidden or
   * shown.
   */
  private var oneFragment: AdminNotifactionAllFragment? = null
  private var twoFragment: AdminNotifactionReadFragment? = null
  private var threeFragment: AdminNotifactionNoReadFragment? = null

  // 通过状态改变选项卡
  var state = -1

  override fun layoutId(): Int {
    return R.layout.activity_admin_task_list
  }

  /**
   * The order matters here: the layout must be inflated before any view is used, and fragments
   * must be looked up before hindeAllFragment and initData decide between add and show.
   */
  override fun initView(savedInstanceState: Bundle?) {
    headTitleTv.text = "通知统计"
    tv_one.text = "通知总数"
    tv_two.text = "已读"
    tv_three.text = "未读"

    // Starting tab from the caller: -1 (the default when the extra is missing) opens the total
    // tab, 1 opens the read tab and 0 opens the unread tab.
    state = intent.getIntExtra("state", -1)
    val readCount = intent.getStringExtra("readCount")
    val noReadCount = intent.getStringExtra("noReadCount")
    // Both extras must be present and hold integer strings, otherwise this line throws; for
    // example "3" read and "5" unread show a total of "8".
    tv_one_count.text = (readCount!!.toInt() + noReadCount!!.toInt()).toString()
    tv_two_count.text = readCount
    tv_three_count.text = noReadCount

    // 重建后沿用恢复的页面，先全部隐藏，再由 initData 显示当前选项卡
    oneFragment = supportFragmentManager.findFragmentByTag("oneFragment") as AdminNotifactionAllFragment?
    twoFragment = supportFragmentManager.findFragmentByTag("twoFragment") as AdminNotifactionReadFragment?
    threeFragment = supportFragmentManager.findFragmentByTag("threeFragment") as AdminNotifactionNoReadFragment?
    hindeAllFragment()
    // Listeners are set before initData, but initData does not call them, so the first tab shown
    // is not refreshed through refreshData.
    setListener()
    initData()
  }

  /**
   * Each of the three tab handlers follows the same order: highlight its own header and grey the
   * other two, hide every known fragment, then add its fragment or show it.
   */
  private fun setListener() {
    headBackLL.setOnClickListener {
      finish()
    }


    // Total tab: its header gets the ffd26d background, dark text and a visible indicator icon;
    // the other two headers get f8f9fb, grey text and an invisible icon.
    rl_one.setOnClickListener {
      // 状态栏改变样式
      rl_one.setBackgroundResource(R.drawable.ffd26d)
      rl_two.setBackgroundResource(R.drawable.f8f9fb)
      rl_three.setBackgroundResource(R.drawable.f8f9fb)
      tv_one.setTextColor(resources.getColor(R.color.color_333333))
      tv_two.setTextColor(resources.getColor(R.color.gray))
      tv_three.setTextColor(resources.getColor(R.color.gray))
      iv_one.visibility = View.VISIBLE
      iv_two.visibility = View.INVISIBLE
      iv_three.visibility = View.INVISIBLE

      // 界面切换
      hindeAllFragment()
      // The first visit creates the fragment and adds it under the tag "oneFragment". initView
      // looks for the same tag after recreation, so the tag strings must stay in sync.
      if (oneFragment == null) {
        oneFragment = AdminNotifactionAllFragment.getInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_contents, oneFragment!!, "oneFragment").commit()
      } else {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.show(oneFragment!!).commit()
        // Only a revisit asks the fragment to reload; a newly added fragment loads through its own
        // lifecycle.
        oneFragment!!.refreshData()
      }

    }
    // Read tab: same pattern as the total tab, using twoFragment and the tag "twoFragment".
    rl_two.setOnClickListener {
      // 状态栏改变样式
      rl_one.setBackgroundResource(R.drawable.f8f9fb)
      rl_two.setBackgroundResource(R.drawable.ffd26d)
      rl_three.setBackgroundResource(R.drawable.f8f9fb)
      tv_one.setTextColor(resources.getColor(R.color.gray))
      tv_two.setTextColor(resources.getColor(R.color.color_333333))
      tv_three.setTextColor(resources.getColor(R.color.gray))
      iv_one.visibility = View.INVISIBLE
      iv_two.visibility = View.VISIBLE
      iv_three.visibility = View.INVISIBLE

      //界面切换
      hindeAllFragment()
      if (twoFragment == null) {
        twoFragment = AdminNotifactionReadFragment.getInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_contents, twoFragment!!, "twoFragment").commit()
      } else {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.show(twoFragment!!).commit()
        twoFragment!!.refreshData()
      }

    }
    // Unread tab: same pattern, using threeFragment and the tag "threeFragment".
    rl_three.setOnClickListener {
      // 状态栏改变样式
      rl_one.setBackgroundResource(R.drawable.f8f9fb)
      rl_two.setBackgroundResource(R.drawable.f8f9fb)
      rl_three.setBackgroundResource(R.drawable.ffd26d)
      tv_one.setTextColor(resources.getColor(R.color.gray))
      tv_two.setTextColor(resources.getColor(R.color.gray))
      tv_three.setTextColor(resources.getColor(R.color.color_333333))
      iv_one.visibility = View.INVISIBLE
      iv_two.visibility = View.INVISIBLE
      iv_three.visibility = View.VISIBLE

      // 界面切换
      hindeAllFragment()
      if (threeFragment == null) {
        threeFragment = AdminNotifactionNoReadFragment.getInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_contents, threeFragment!!, "threeFragment").commit()
      } else {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.show(threeFragment!!).commit()
        threeFragment!!.refreshData()
      }
    }
  }

  /***
   * 通过状态值 切换选项卡
   */
  override fun initData() {
    // Maps state to the tab it opens. Unlike the click handlers, this method neither hides the
    // other fragments nor calls refreshData, so it relies on initView having already hidden any
    // restored fragments. Any other value of state leaves every tab unstyled and nothing shown.
    when (state) {
      -1 -> {
        // 状态栏改变样式
        rl_one.setBackgroundResource(R.drawable.ffd26d)
        rl_two.setBackgroundResource(R.drawable.f8f9fb)
        rl_three.setBackgroundResource(R.drawable.f8f9fb)
        tv_one.setTextColor(resources.getColor(R.color.color_333333))
        tv_two.setTextColor(resources.getColor(R.color.gray))
        tv_three.setTextColor(resources.getColor(R.color.gray))
        iv_one.visibility = View.VISIBLE
        iv_two.visibility = View.INVISIBLE
        iv_three.visibility = View.INVISIBLE

        // 界面切换
        if (oneFragment == null) {
          // No restored fragment exists on a fresh start, so the tab's fragment is created and
          // added with the tag that initView searches for.
          oneFragment = AdminNotifactionAllFragment.getInstance()
          val transaction = supportFragmentManager.beginTransaction()
          transaction.add(R.id.fl_contents, oneFragment!!, "oneFragment").commit()
        } else {
          val transaction = supportFragmentManager.beginTransaction()
          transaction.show(oneFragment!!).commit()
        }
      }
      // A state of 0 selects the third (unread) tab, not the first.
      0 -> {
        // 状态栏改变样式
        rl_one.setBackgroundResource(R.drawable.f8f9fb)
        rl_two.setBackgroundResource(R.drawable.f8f9fb)
        rl_three.setBackgroundResource(R.drawable.ffd26d)
        tv_one.setTextColor(resources.getColor(R.color.gray))
        tv_two.setTextColor(resources.getColor(R.color.gray))
        tv_three.setTextColor(resources.getColor(R.color.color_333333))
        iv_one.visibility = View.INVISIBLE
        iv_two.visibility = View.INVISIBLE
        iv_three.visibility = View.VISIBLE

        // 界面切换
        if (threeFragment == null) {
          threeFragment = AdminNotifactionNoReadFragment.getInstance()
          val transaction = supportFragmentManager.beginTransaction()
          transaction.add(R.id.fl_contents, threeFragment!!, "threeFragment").commit()
        } else {
          val transaction = supportFragmentManager.beginTransaction()
          transaction.show(threeFragment!!).commit()
        }
      }
      // A state of 1 selects the second (read) tab.
      1 -> {
        // 状态栏改变样式
        rl_one.setBackgroundResource(R.drawable.f8f9fb)
        rl_two.setBackgroundResource(R.drawable.ffd26d)
        rl_three.setBackgroundResource(R.drawable.f8f9fb)
        tv_one.setTextColor(resources.getColor(R.color.gray))
        tv_two.setTextColor(resources.getColor(R.color.color_333333))
        tv_three.setTextColor(resources.getColor(R.color.gray))
        iv_one.visibility = View.INVISIBLE
        iv_two.visibility = View.VISIBLE
        iv_three.visibility = View.INVISIBLE

        //界面切换
        if (twoFragment == null) {
          twoFragment = AdminNotifactionReadFragment.getInstance()
          val transaction = supportFragmentManager.beginTransaction()
          transaction.add(R.id.fl_contents, twoFragment!!, "twoFragment").commit()
        } else {
          val transaction = supportFragmentManager.beginTransaction()
          transaction.show(twoFragment!!).commit()
        }

      }

    }
  }

  /***
   * 界面切换
   */
  fun hindeAllFragment() {
    // One transaction hides every fragment created so far; null ones are skipped, so it works
    // before any tab has been opened.
    val transaction = supportFragmentManager.beginTransaction()
    if (oneFragment != null) {
      transaction.hide(oneFragment!!)
    }
    if (twoFragment != null) {
      transaction.hide(twoFragment!!)
    }
    if (threeFragment != null) {
      transaction.hide(threeFragment!!)
    }
    // This commits even when nothing was hidden. The caller's following add or show is a separate
    // transaction, committed after this one.
    transaction.commit()
  }

  /***
   * 接收通知
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: CountEntity) {
    // Tag 0 updates the total, 1 the read count and 2 the unread count; any other tag is ignored.
    // The count is shown as sent and is not checked against the other two.
    when (event.tag) {
      0 -> {
        // 通知总数
        tv_one_count.text = event.count.toString()
      }
      1 -> {
        // 已读数量
        tv_two_count.text = event.count.toString()
      }
      2 -> {
        // 未读数量
        tv_three_count.text = event.count.toString()
      }
    }
  }
}
