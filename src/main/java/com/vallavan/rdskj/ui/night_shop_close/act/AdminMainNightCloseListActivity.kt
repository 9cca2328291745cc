/*
 * Hosts two tabs over fl_contents, each backed by a fragment that is created on its first
 * selection and afterwards only hidden and shown. Selecting a tab restyles both tab headers and
 * hides every existing fragment in its own transaction. It then adds or shows the chosen fragment,
 * calling refreshData when that fragment already existed. initView must run before initData, since
 * initData reuses the fragments that initView recovers by tag. The two counters start from intent
 * extras and are later overwritten by CountEntity events.
 */
package com.vallavan.rdskj.ui.night_shop_close.act

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.ui.new_admin_task.entity.CountEntity
import com.vallavan.rdskj.ui.new_admin_task.viewmodel.AdminTaskViewModel
import com.vallavan.rdskj.ui.night_shop_close.fragment.OneFragment
import com.vallavan.rdskj.ui.night_shop_close.fragment.TwoFragment
import kotlinx.android.synthetic.main.activity_main_night_close_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdminMainNightCloseListActivity : NewBaseActivity<AdminTaskViewModel>() {

    override fun layoutId(): Int {
        return R.layout.activity_main_night_close_list
    }

    private var oneFragment: OneFragment? = null
    private var twoFragment: TwoFragment? = null

    var state = -1

    override fun initView(savedInstanceState: Bundle?) {
        state = intent.getIntExtra("state", -1)
        // Counts arrive as strings and are shown unchanged; a missing extra gives null, which
        // leaves the text empty.
        tv_one_count.text = intent.getStringExtra("leftCount")
        tv_three_count.text = intent.getStringExtra("rightCount")

        // 重建后沿用恢复的页面，先全部隐藏，再由 initData 显示第一个选项卡
        oneFragment = supportFragmentManager.findFragmentByTag("oneFragment") as OneFragment?
        twoFragment = supportFragmentManager.findFragmentByTag("twoFragment") as TwoFragment?
        hindeAllFragment()
        setListener()
    }

    private fun setListener() {

        headBackLL.setOnClickListener { finish() }

        rl_one.setOnClickListener {
            rl_one.setBackgroundResource(R.drawable.ffd26d)
            rl_three.setBackgroundResource(R.drawable.shape_white_5)
            tv_one.setTextColor(resources.getColor(R.color.color_333333))
            tv_three.setTextColor(resources.getColor(R.color.gray))
            iv_one.visibility = View.VISIBLE
            iv_three.visibility = View.INVISIBLE
            hindeAllFragment()
            // The first selection adds the fragment under the tag that initView looks up after
            // recreation; later selections show it and ask it to reload.
            if (null == oneFragment) {
                oneFragment = OneFragment.getInstance()
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl_contents, oneFragment!!, "oneFragment").commit()
            } else {
                supportFragmentManager.beginTransaction().show(oneFragment!!).commit()
                oneFragment!!.refreshData()
            }
        }

        rl_three.setOnClickListener {
            rl_one.setBackgroundResource(R.drawable.shape_white_5)
            rl_three.setBackgroundResource(R.drawable.ffd26d)
            tv_one.setTextColor(resources.getColor(R.color.gray))
            tv_three.setTextColor(resources.getColor(R.color.color_333333))
            iv_one.visibility = View.INVISIBLE
            iv_three.visibility = View.VISIBLE
            hindeAllFragment()
            if (null == twoFragment) {
                twoFragment = TwoFragment.getInstance()
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl_contents, twoFragment!!, "twoFragment").commit()
            } else {
                supportFragmentManager.beginTransaction().show(twoFragment!!).commit()
                twoFragment!!.refreshData()
            }
        }
    }

    /**
     * Selects the first tab the same way as rl_one's handler, but without hiding the second
     * fragment or calling refreshData, because initView has already hidden everything.
     */
    override fun initData() {
        rl_one.setBackgroundResource(R.drawable.ffd26d)
        rl_three.setBackgroundResource(R.drawable.shape_white_5)
        tv_one.setTextColor(resources.getColor(R.color.color_333333))
        tv_three.setTextColor(resources.getColor(R.color.gray))
        iv_one.visibility = View.VISIBLE
        iv_three.visibility = View.INVISIBLE
        if (null == oneFragment) {
            oneFragment = OneFragment.getInstance()
            supportFragmentManager.beginTransaction().add(R.id.fl_contents, oneFragment!!, "oneFragment").commit()
        } else {
            supportFragmentManager.beginTransaction().show(oneFragment!!).commit()
        }
    }

    /**
     * Hides whichever fragments exist in one transaction and skips null ones; this commit is
     * queued before the caller's own show or add transaction, so the two run in that order.
     */
    public fun hindeAllFragment() {
        val transaction = supportFragmentManager.beginTransaction()

        if (null != oneFragment) {
            transaction.hide(oneFragment!!)
        }
        if (null != twoFragment) {
            transaction.hide(twoFragment!!)
        }

        transaction.commit()
    }

    /**
     * Updates a counter on the main thread: tag 0 sets the left count, tag 2 the right one, and
     * any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CountEntity) {
        when(event.tag) {
            0 -> {
                tv_one_count.text = event.count.toString()
            }
            2 -> {
                tv_three_count.text = event.count.toString()
            }
        }
    }

}
