/*
 * Hosts a five-tab home screen: each tab header in the layout switches the container fl_contents
 * to one of five child fragments, and five count labels are filled from the view model. initView
 * first removes any children restored from a saved state, then wires the tab click listeners and
 * shows the first child. Each tab click restyles all five headers, records the tab number in
 * AppConfig.HOME_MAIN_INDEX, hides every child created so far in one transaction, and then adds or
 * shows the chosen one. The five nullable child fields are the shared state: a child is built on
 * its tab's first use and reused afterwards. Count labels refresh when a LocalEvent with status
 * type "refreshTaskCount" arrives on the main thread.
 */
package com.vallavan.rdskj.ui.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.AppConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.ui.main.entity.MainCountBean
import com.vallavan.rdskj.ui.main.viewmodel.MainViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页
 */
class MainFragment : NewBaseFragment<MainViewModel>(),OnStatusChildClickListener {

    /**
     * The inflated layout must contain every id looked up below (rl_*, tv_*, iv_*, tv_*_count,
     * fl_contents), because each lookup goes through requireView().findViewById and the result is
     * used with no null check.
     */
    override fun layoutId(): Int = R.layout.fragment_new_main

    /**
     * Child for tab one; null until loadData or the first tab-one click creates it, then kept and
     * reused, so at most one instance exists per MainFragment. The other four fields follow the
     * same rule for their tabs.
     */
    private var oneFragment : ChildOneFragment?= null
    private var twoFragment : ChildTwoFragment?= null
    private var threeFragment : ChildThreeFragment?= null
    private var fourFragment : ChildFourFragment?= null
    private var fiveFragment : ChildFiveFragment?= null

    /**
     * Clicks on the status layout's custom child view are ignored; the error and empty handlers
     * below are likewise empty.
     */
    override fun onCustomerChildClick(view: View?) {

    }

    override fun onErrorChildClick(view: View?) {

    }

    override fun onEmptyChildClick(view: View?) {

    }

    /**
     * setListener and loadData both call requireView(), so this must run only once the fragment's
     * view exists.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A non-null bundle means the fragment is being recreated. The parent manager may still
        // hold children restored under the five tags, while every field in this new instance is
        // null. Without removing them, loadData would add a second child under "oneFragment", and
        // hindeAllFragment, which only sees the fields, could never hide the restored ones.
        if (savedInstanceState != null) {
            // Each tag is looked up and removed in its own transaction. commitAllowingStateLoss
            // lets the removal proceed even when the manager's state was already saved; that
            // removal is then not part of the saved state.
            if (parentFragmentManager.findFragmentByTag("oneFragment") != null) {
                parentFragmentManager.beginTransaction()
                    .remove(parentFragmentManager.findFragmentByTag("oneFragment")!!)
                    .commitAllowingStateLoss()
            }
            if (parentFragmentManager.findFragmentByTag("twoFragment") != null) {
                parentFragmentManager.beginTransaction()
                    .remove(parentFragmentManager.findFragmentByTag("twoFragment")!!)
                    .commitAllowingStateLoss()
            }
            if (parentFragmentManager.findFragmentByTag("threeFragment") != null) {
                parentFragmentManager.beginTransaction()
                    .remove(parentFragmentManager.findFragmentByTag("threeFragment")!!)
                    .commitAllowingStateLoss()
            }
            if (parentFragmentManager.findFragmentByTag("fourFragment") != null) {
                parentFragmentManager.beginTransaction()
                    .remove(parentFragmentManager.findFragmentByTag("fourFragment")!!)
                    .commitAllowingStateLoss()
            }
            if (parentFragmentManager.findFragmentByTag("fiveFragment") != null) {
                parentFragmentManager.beginTransaction()
                    .remove(parentFragmentManager.findFragmentByTag("fiveFragment")!!)
                    .commitAllowingStateLoss()
            }
        }
        // Listeners are set before the first child is shown. loadData changes neither the header
        // styling nor HOME_MAIN_INDEX, so whatever the layout marks as selected at start stays
        // until a tab is clicked.
        setListener()
        loadData()
    }

    companion object {
        /**
         * Returns a new instance on each call; no arguments are passed through a bundle.
         */
        fun getInstance(): MainFragment {
            return MainFragment()
        }
    }

    /**
     * EventBus delivers this on the main thread, which the view updates in initCountNum need; an
     * event with any other status_type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCountEvent(event: LocalEvent<Any>) {
        if(event.status_type == "refreshTaskCount") {
            initCountNum()
        }
    }

    /**
     * Each call starts a fresh getCountList request and observes its result, passing this fragment
     * as the owner.
     */
    private fun initCountNum(){
        viewModel.getCountList(MainCountBean(title = "")).observe(
            this) {
            // Only a response whose code is exactly "SUCCESS" updates the labels; any other code
            // leaves the previous counts on screen.
            if(it.code == "SUCCESS"){
                // The counts map in order to labels tv_one_count through tv_five_count: allCount,
                // noticeCount, feedBackCount, alreadyCount, outCount. requireView throws if the
                // view no longer exists when a result arrives.
                requireView().findViewById<TextView>(R.id.tv_one_count).text = it.data.allCount.toString()
                requireView().findViewById<TextView>(R.id.tv_two_count).text = it.data.noticeCount.toString()
                requireView().findViewById<TextView>(R.id.tv_three_count).text = it.data.feedBackCount.toString()
                requireView().findViewById<TextView>(R.id.tv_four_count).text = it.data.alreadyCount.toString()
                requireView().findViewById<TextView>(R.id.tv_five_count).text = it.data.outCount.toString()
            }
        }
    }

    /**
     * Shows tab one's child as the default. On the first call it adds a new ChildOneFragment to
     * fl_contents under tag "oneFragment"; if the field is already set, it only shows it. It hides
     * nothing and is called only from initView, after restored children were removed.
     */
    private fun loadData() {
        if (oneFragment == null) {
            oneFragment = ChildOneFragment.getInstance()
            parentFragmentManager.beginTransaction().add(
                R.id.fl_contents,
                oneFragment!!, "oneFragment"
            ).commit()
        } else {
            parentFragmentManager.beginTransaction().show(oneFragment!!).commit()
        }
    }

    /**
     * Every listener sets all five headers, not just the clicked one, so the selected look is
     * never left on two tabs. The chosen header gets background ffd26d, text colour color_333333
     * and a visible indicator image; the other four get f8f9fb, gray and INVISIBLE. INVISIBLE,
     * unlike GONE, keeps each indicator's space in the layout.
     */
    private fun setListener() {
        // Tab one: HOME_MAIN_INDEX becomes 1 and every created child is hidden. oneFragment,
        // normally already created by loadData, is then shown again; it is only created and added
        // anew if the field is null.
        requireView().findViewById<RelativeLayout>(R.id.rl_one).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.ffd26d)
            requireView().findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_four).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_five).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_333333))
            requireView().findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<ImageView>(R.id.iv_one).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_two).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_three).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_four).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_five).visibility = View.INVISIBLE
            // The tab number, 1 to 5, goes into the global AppConfig.HOME_MAIN_INDEX, where other
            // code can read the last chosen tab; only clicks set it.
            AppConfig.HOME_MAIN_INDEX = 1
            // Hiding must come before the add or show below. Both are separate transactions
            // committed in order, so the chosen child ends up visible and every other created
            // child hidden.
            hindeAllFragment()
            if (oneFragment == null) {
                oneFragment = ChildOneFragment.getInstance()
                parentFragmentManager.beginTransaction().add(
                    R.id.fl_contents,
                    oneFragment!!, "oneFragment"
                ).commit()
            } else {
                parentFragmentManager.beginTransaction().show(oneFragment!!).commit()
            }
        }

        // Tab two follows the same steps with index 2. On the first click twoFragment is null, so
        // a ChildTwoFragment is created and added under tag "twoFragment"; later clicks only show
        // that same instance.
        requireView().findViewById<RelativeLayout>(R.id.rl_two).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.ffd26d)
            requireView().findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_four).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_five).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color_333333))
            requireView().findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<ImageView>(R.id.iv_one).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_two).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_three).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_four).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_five).visibility = View.INVISIBLE
            AppConfig.HOME_MAIN_INDEX = 2
            hindeAllFragment()
            if (twoFragment == null) {
                twoFragment = ChildTwoFragment.getInstance()
                parentFragmentManager.beginTransaction().add(
                    R.id.fl_contents,
                    twoFragment!!, "twoFragment"
                ).commit()
            } else {
                parentFragmentManager.beginTransaction().show(twoFragment!!).commit()
            }
        }

        // Worked case: clicking tab three after tab two sets HOME_MAIN_INDEX to 3 and hides
        // oneFragment and twoFragment in one transaction. It then adds a new ChildThreeFragment
        // under "threeFragment" if threeFragment is still null, or shows it otherwise.
        requireView().findViewById<RelativeLayout>(R.id.rl_three).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.ffd26d)
            requireView().findViewById<RelativeLayout>(R.id.rl_four).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_five).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color_333333))
            requireView().findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<ImageView>(R.id.iv_one).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_two).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_three).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_four).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_five).visibility = View.INVISIBLE
            AppConfig.HOME_MAIN_INDEX = 3
            hindeAllFragment()
            if (threeFragment == null) {
                threeFragment = ChildThreeFragment.getInstance()
                parentFragmentManager.beginTransaction().add(
                    R.id.fl_contents,
                    threeFragment!!, "threeFragment"
                ).commit()
            } else {
                parentFragmentManager.beginTransaction().show(threeFragment!!).commit()
            }
        }

        // Tab four uses index 4 and fourFragment under tag "fourFragment". Each tag string must
        // match the one removed in initView, or a restored child would survive recreation.
        requireView().findViewById<RelativeLayout>(R.id.rl_four).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_four).setBackgroundResource(R.drawable.ffd26d)
            requireView().findViewById<RelativeLayout>(R.id.rl_five).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.color_333333))
            requireView().findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<ImageView>(R.id.iv_one).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_two).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_three).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_four).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_five).visibility = View.INVISIBLE
            AppConfig.HOME_MAIN_INDEX = 4
            hindeAllFragment()
            if (fourFragment == null) {
                fourFragment = ChildFourFragment.getInstance()
                parentFragmentManager.beginTransaction().add(
                    R.id.fl_contents,
                    fourFragment!!, "fourFragment"
                ).commit()
            } else {
                parentFragmentManager.beginTransaction().show(fourFragment!!).commit()
            }
        }

        // Tab five uses index 5 and fiveFragment under tag "fiveFragment", with the same
        // hide-then-add-or-show order.
        requireView().findViewById<RelativeLayout>(R.id.rl_five).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_four).setBackgroundResource(R.drawable.f8f9fb)
            requireView().findViewById<RelativeLayout>(R.id.rl_five).setBackgroundResource(R.drawable.ffd26d)
            requireView().findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.color_333333))
            requireView().findViewById<ImageView>(R.id.iv_one).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_two).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_three).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_four).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_five).visibility = View.VISIBLE
            AppConfig.HOME_MAIN_INDEX = 5
            hindeAllFragment()
            if (fiveFragment == null) {
                fiveFragment = ChildFiveFragment.getInstance()
                parentFragmentManager.beginTransaction().add(
                    R.id.fl_contents,
                    fiveFragment!!, "fiveFragment"
                ).commit()
            } else {
                parentFragmentManager.beginTransaction().show(fiveFragment!!).commit()
            }
        }
    }

    /**
     * Hides every child created so far in a single transaction. The null checks skip children not
     * yet created, so with none created the transaction commits empty. It runs at the start of
     * every tab click.
     */
    fun hindeAllFragment() {
        val transaction: FragmentTransaction = parentFragmentManager.beginTransaction()
        if (oneFragment != null) transaction.hide(oneFragment!!)
        if (twoFragment != null) transaction.hide(twoFragment!!)
        if (threeFragment != null) transaction.hide(threeFragment!!)
        if (fourFragment != null) transaction.hide(fourFragment!!)
        if (fiveFragment != null) transaction.hide(fiveFragment!!)
        // commit schedules the transaction to run later on the main thread rather than at once,
        // and throws IllegalStateException if the manager's state was already saved. The same
        // holds for the add and show commits in the listeners and in loadData.
        transaction.commit()
    }


}
