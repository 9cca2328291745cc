/*
 * Shows a three-tab screen where a tab bar highlights the chosen tab and swaps three fragments
 * inside fl_contents by hiding and showing them. initView reads the starting tab and three count
 * strings from the intent, picks up any fragments the fragment manager restored by tag, hides them
 * and wires the click handlers. initData then styles and shows the tab held in state. Each
 * fragment is created and added only the first time its tab is shown; later selections by click
 * show the existing instance again and call refreshData. The three count labels are also rewritten
 * when a CountEntity event reaches onEvent.
 */
package com.vallavan.rdskj.ui.new_admin_task.act

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.ui.new_admin_task.entity.CountEntity
import com.vallavan.rdskj.ui.new_admin_task.fragment.AdminTaskOneFragment
import com.vallavan.rdskj.ui.new_admin_task.fragment.AdminTaskThreeFragment
import com.vallavan.rdskj.ui.new_admin_task.fragment.AdminTaskTwoFragment
import com.vallavan.rdskj.ui.new_admin_task.viewmodel.AdminTaskViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdminTaskListActivity: NewBaseActivity<AdminTaskViewModel>() {

    /**
     * Tab to show on entry, expected as 1, 2 or 3. It stays -1 when the intent has no "state"
     * extra. For -1 or any other value, initData matches no branch, so no fragment is shown and
     * the tab bar keeps its layout styling.
     */
    var state = -1

    /**
     * Each fragment field stays null until its tab is first shown or a restored instance is found
     * by tag. These tags must match the tags passed to add, or recovery after recreation finds
     * nothing and a second copy gets added.
     */
    private var oneFragment : AdminTaskOneFragment? = null
    private var twoFragment : AdminTaskTwoFragment? = null
    private var threeFragment : AdminTaskThreeFragment? = null

    override fun layoutId(): Int {
        return R.layout.activity_admin_task_list;
    }

    override fun initView(savedInstanceState: Bundle?) {
        // state is read here and consumed later by initData.
        state = intent.getIntExtra("state", -1)
        // getStringExtra gives null when the extra is missing, and the label then shows empty text
        // until a CountEntity event fills it.
        findViewById<TextView>(R.id.tv_one_count).text = intent.getStringExtra("leftCount")
        findViewById<TextView>(R.id.tv_two_count).text = intent.getStringExtra("centerCount")
        findViewById<TextView>(R.id.tv_three_count).text = intent.getStringExtra("rightCount")
        // 重建后沿用恢复的页面，先全部隐藏，再由 initData 显示当前选项卡
        oneFragment = supportFragmentManager.findFragmentByTag("oneFragment") as AdminTaskOneFragment?
        twoFragment = supportFragmentManager.findFragmentByTag("twoFragment") as AdminTaskTwoFragment?
        threeFragment = supportFragmentManager.findFragmentByTag("threeFragment") as AdminTaskThreeFragment?
        hindeAllFragment()
        // Listeners are attached after the fields are recovered, so the handlers' null checks see
        // restored fragments and do not add duplicates.
        setListener()
    }

    /**
     * There is no hide step here; it relies on hindeAllFragment having run in initView. For
     * example, a fresh launch with state 2 creates and adds only twoFragment, and the other two
     * stay null until their tabs are tapped.
     */
    override fun initData() {
        when(state){
            1 ->{
                findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.ffd26d)
                findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.shape_white_5)
                findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.shape_white_5)
                findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_333333))
                findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.gray))
                findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.gray))
                findViewById<ImageView>(R.id.iv_one).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_two).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_three).visibility = View.INVISIBLE
                // This mirrors the tab-one click handler, except that an existing fragment is only
                // shown and refreshData is not called.
                if (oneFragment == null){
                    oneFragment = AdminTaskOneFragment.getInstance()
                    // commit is asynchronous, so the fragment is not yet findable by tag at this
                    // point; later code reaches it through the field instead.
                    supportFragmentManager.beginTransaction().add(R.id.fl_contents, oneFragment!!, "oneFragment")
                        .commit()
                } else {
                    supportFragmentManager.beginTransaction().show(oneFragment!!).commit()
                }

            }
            2 ->{
                findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.shape_white_5)
                findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.ffd26d)
                findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.shape_white_5)
                findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.gray))
                findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color_333333))
                findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.gray))
                findViewById<ImageView>(R.id.iv_one).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_two).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_three).visibility = View.INVISIBLE
                if (twoFragment == null){
                    twoFragment = AdminTaskTwoFragment.getInstance()
                    supportFragmentManager.beginTransaction().add(R.id.fl_contents, twoFragment!!, "twoFragment")
                        .commit()
                } else {
                    supportFragmentManager.beginTransaction().show(twoFragment!!).commit()
                }
            }
            3 ->{
                findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.shape_white_5)
                findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.shape_white_5)
                findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.ffd26d)
                findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.gray))
                findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.gray))
                findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color_333333))
                findViewById<ImageView>(R.id.iv_one).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_two).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_three).visibility = View.VISIBLE
                if (threeFragment == null){
                    threeFragment = AdminTaskThreeFragment.getInstance()
                    supportFragmentManager.beginTransaction().add(R.id.fl_contents, threeFragment!!, "threeFragment")
                        .commit()
                } else {
                    supportFragmentManager.beginTransaction().show(threeFragment!!).commit()
                }

            }
        }
    }

    //下面是交互事件
    private fun setListener(){
        findViewById<LinearLayout>(R.id.headBackLL).setOnClickListener {
            finish()
        }
        // Each tab handler restyles all three tabs so that only the tapped one gets the highlight
        // drawable, dark text and indicator image. It then hides every fragment and adds or shows
        // its own fragment.
        findViewById<RelativeLayout>(R.id.rl_one).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.ffd26d)
            findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.shape_white_5)
            findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.shape_white_5)
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_333333))
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.gray))
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.gray))
            findViewById<ImageView>(R.id.iv_one).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_two).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_three).visibility = View.INVISIBLE
            // The hide transaction is committed before the add or show transaction. Because
            // commits run in order, the show wins for the tapped tab even when it was just hidden.
            hindeAllFragment()
            if (oneFragment == null){
                oneFragment = AdminTaskOneFragment.getInstance()
                supportFragmentManager.beginTransaction().add(R.id.fl_contents, oneFragment!!, "oneFragment")
                    .commit()
            } else {
                supportFragmentManager.beginTransaction().show(oneFragment!!).commit()
                // refreshData runs only when an already existing fragment is shown again; a
                // fragment added just above does not get this call here.
                oneFragment!!.refreshData()
            }
        }
        findViewById<RelativeLayout>(R.id.rl_two).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.shape_white_5)
            findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.ffd26d)
            findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.shape_white_5)
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.gray))
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color_333333))
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.gray))
            findViewById<ImageView>(R.id.iv_one).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_two).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_three).visibility = View.INVISIBLE
            hindeAllFragment()
            if (twoFragment == null){
                twoFragment = AdminTaskTwoFragment.getInstance()
                supportFragmentManager.beginTransaction().add(R.id.fl_contents, twoFragment!!, "twoFragment")
                    .commit()
            } else {
                supportFragmentManager.beginTransaction().show(twoFragment!!).commit()
                // The same pattern applies as for tab one: refreshData is called on reselecting
                // only.
                twoFragment!!.refreshData()
            }
        }
        findViewById<RelativeLayout>(R.id.rl_three).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.shape_white_5)
            findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.shape_white_5)
            findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.ffd26d)
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.gray))
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.gray))
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color_333333))
            findViewById<ImageView>(R.id.iv_one).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_two).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_three).visibility = View.VISIBLE
            hindeAllFragment()
            if (threeFragment == null){
                threeFragment = AdminTaskThreeFragment.getInstance()
                supportFragmentManager.beginTransaction().add(R.id.fl_contents, threeFragment!!, "threeFragment")
                    .commit()
            } else {
                supportFragmentManager.beginTransaction().show(threeFragment!!).commit()
                // The same pattern applies as for tab one: refreshData is called on reselecting
                // only.
                threeFragment!!.refreshData()
            }
        }

    }

    /**
     * Delivered on the main thread, so the TextViews can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: CountEntity) {
        // Event tags are 0-based (0 is left, 1 is center, 2 is right), while state uses 1 to 3.
        // Any other tag is ignored. A count of 5 shows as "5".
        when(event.tag){
            0 ->{
                findViewById<TextView>(R.id.tv_one_count).text = event.count.toString()
            }
            1 ->{
                findViewById<TextView>(R.id.tv_two_count).text = event.count.toString()
            }
            2 ->{
                findViewById<TextView>(R.id.tv_three_count).text = event.count.toString()
            }
        }
    }

    /**
     * Hides every fragment that exists in a single transaction and skips the null ones. With all
     * three null, it commits an empty transaction.
     */
    fun hindeAllFragment(){
        val mFragmentTransaction = supportFragmentManager.beginTransaction()
        if (oneFragment != null) mFragmentTransaction.hide(oneFragment!!)
        if (twoFragment != null) mFragmentTransaction.hide(twoFragment!!)
        if (threeFragment != null) mFragmentTransaction.hide(threeFragment!!)
        mFragmentTransaction.commit()
    }
}
