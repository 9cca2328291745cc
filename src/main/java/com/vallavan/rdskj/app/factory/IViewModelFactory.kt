/*
 * Declares the single factory method that supplies a SplashViewModel.
 */
package com.vallavan.rdskj.app.factory

import com.vallavan.rdskj.common.viewmodel.SplashViewModel

interface IViewModelFactory {

    fun getSplashViewModel(): SplashViewModel

}
