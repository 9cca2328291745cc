/*
 * Abstract base for activities that share a no-title window, a white status bar, DevUtils
 * initialisation and default-EventBus registration. The registration lasts from onCreate until
 * onDestroy. Subclasses receive LocalEvent posts on the main thread by overriding onEvent.
 */
package com.vallavan.rdskj.ui.storagesystem.Act

import android.os.Bundle
import android.view.Window

import com.vallavan.mvvm.base.BaseActivity
import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.manager.StatusBarManager
import com.vallavan.rdskj.app.widget.LoadingDialog

import dev.DevUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class WineBaseActivity<VM : BaseViewModel> : BaseActivity<VM>() {

    var mEventBus = EventBus.getDefault()

    val loadingDialog by lazy { LoadingDialog(this) }

    /**
     * The window feature and status-bar colour are applied before super.onCreate, because window
     * features must be requested before any content is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        initImmersionBar()
        super.onCreate(savedInstanceState)
        DevUtils.init(this)
        // The isRegistered guard avoids registering twice, which EventBus rejects with an
        // exception.
        if (!mEventBus.isRegistered(this)) mEventBus.register(this)
    }

    private fun initImmersionBar() {
        StatusBarManager.setStatusBarColor(this, R.color.white)
    }


    override fun onDestroy() {
        super.onDestroy()
        if (mEventBus.isRegistered(this)) mEventBus.unregister(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: LocalEvent<Any>) {

    }
}
