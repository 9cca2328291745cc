/*
 * Sets up the status bar through ImmersionBar with dark font, a given colour and keyboard
 * handling. Each call resets earlier settings first and applies the new ones with init.
 */
package com.vallavan.rdskj.app.manager

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

object StatusBarManager {
    //设置状态栏颜色，内容适配系统窗口
    fun setStatusBarColor(activity: Activity, colorResId: Int) {
        // reset first, so settings from an earlier call on this activity do not carry over.
        ImmersionBar.with(activity)
            .reset()
            .statusBarDarkFont(true)
            .statusBarColor(colorResId)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    //根据fitsSystemWindows修改内容和状态栏颜色，一般 false 用于沉浸式
    fun setStatusBarColor(activity: Activity, colorResId: Int, fitsSystemWindows: Boolean) {
        // Also colours the navigation bar; passing false lets content draw under the status bar.
        ImmersionBar.with(activity)
            .reset()
            .statusBarDarkFont(true)
            .statusBarColor(colorResId)
            .fitsSystemWindows(fitsSystemWindows)
            .keyboardEnable(true)
            .navigationBarColor(colorResId) //设置底部导航栏颜色
            .init()
    }

}
