/*
 * setValue raises a pending flag, and each wrapped observer forwards a change only if it is the
 * one that clears that flag.
 */
package com.vallavan.mvvm.event

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** A LiveData that hands each value it is set to one observer only, once. */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // Raised before super.setValue, which dispatches to active observers straight away, so
        // they find it set.
        pending.set(true)
        super.setValue(t)
    }

    @MainThread
    fun call() {
        // Fires the event with no payload; observers receive null.
        value = null
    }
}
