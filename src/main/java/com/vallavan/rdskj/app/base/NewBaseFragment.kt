/*
 * Adds to BaseFragment an EventBus registration that spans the fragment's own lifetime, onCreate
 * to onDestroy rather than the view's, and a header title setter.
 */
package com.vallavan.rdskj.app.base

import android.os.Bundle
import android.widget.TextView
import com.vallavan.mvvm.base.BaseFragment
import com.vallavan.mvvm.base.BaseViewModel
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.events.LocalEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class NewBaseFragment<VM : BaseViewModel> : BaseFragment<VM>() {

    var mEventBus: EventBus = EventBus.getDefault()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!mEventBus.isRegistered(this)) mEventBus.register(this)
    }

    /**
     * Empty default, so subclasses override initView only when they have views to set up.
     */
    override fun initView(savedInstanceState: Bundle?) {
    }

    /** Fills the fragment's header title. */
    fun setTitle(title: String) {
        // Does nothing while the fragment has no view.
        view?.findViewById<TextView>(R.id.headTitleTv)?.text = title
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mEventBus.isRegistered(this)) mEventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: LocalEvent<Any>) {
    }
}
