package com.vallavan.rdskj.common.viewmodel

import com.vallavan.mvvm.base.BaseViewModel

/** The launch screen's model; [resId] is its picture, -1 for none. */
class SplashViewModel(val resId: Int) : BaseViewModel()
