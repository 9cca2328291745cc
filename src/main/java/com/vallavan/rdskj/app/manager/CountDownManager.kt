/*
 * Runs a once-per-second countdown on a TextView, keeping it unclickable until the count passes
 * zero, then restoring the text and clicks.
 */
package com.vallavan.rdskj.app.manager

import android.annotation.SuppressLint
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 *  描述：倒计时
 */
class CountDownManager {
    /**
     * Set by startSendCodeCountDown and disposed inside its own callback, so reading it before the
     * first start throws UninitializedPropertyAccessException.
     */
    lateinit var subscribe: Disposable

    /**
     * 倒计时起始秒数
     */
    var count = 59

    /**
     * 倒计时
     *
     */
    @SuppressLint("SetTextI18n")
    fun startSendCodeCountDown(tvGetCode: TextView) {
        tvGetCode.isClickable = false
        // Shows the start value right away, because interval emits its first tick only after one
        // second.
        tvGetCode.text = "${count}S"
        //每隔1秒发射一个递增整数，在主线程更新UI
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                //倒计时完成后，执行所想操作
                val show: Long = count - it
                // With count 59, ticks 0..59 show 59S down to 0S and tick 60, about 61 s in, ends
                // the countdown.
                when {
                    show < 0 -> {
                        // Stops further ticks so the reset below runs once.
                        subscribe.dispose()
                        tvGetCode.text = "重新获取"
                        tvGetCode.isClickable = true //启用点击事件

                    }
                    else -> {
                        tvGetCode.text = "${show}S"
                    }
                }
            }

    }
}
