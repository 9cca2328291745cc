/*
 * Adds common screen setup to BaseActivity: no title bar, a white status bar, the shared header,
 * and registration on the default EventBus for the activity's lifetime.
 */
package com.vallavan.rdskj.app.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.vallavan.mvvm.base.BaseActivity
import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.manager.StatusBarManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class NewBaseActivity<VM : BaseViewModel> : BaseActivity<VM>() {

    var mEventBus: EventBus = EventBus.getDefault()

    val activity: Activity?
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before BaseActivity.onCreate calls setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        StatusBarManager.setStatusBarColor(this, R.color.white)
        super.onCreate(savedInstanceState)
        // Registration happens after initView and initData have run; the isRegistered check keeps
        // it from registering twice.
        if (!mEventBus.isRegistered(this)) mEventBus.register(this)
    }

    /** Fills the screen's header: the title, and the back button that closes the screen. */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.headTitleTv)?.text = title
        findViewById<View>(R.id.headBackLL)?.setOnClickListener { finish() }
    }

    fun setTitleBarBackgroundColour(color: Int) {
        findViewById<View>(R.id.headTitleBar)?.setBackgroundColor(color)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mEventBus.isRegistered(this)) mEventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: LocalEvent<Any>) {
    }
}
