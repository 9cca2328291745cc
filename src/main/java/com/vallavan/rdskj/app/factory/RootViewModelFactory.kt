/*
 * Builds a new SplashViewModel with the argument -1 on each call.
 */
package com.vallavan.rdskj.app.factory

import com.vallavan.rdskj.common.viewmodel.SplashViewModel

class RootViewModelFactory : IViewModelFactory {

    override fun getSplashViewModel(): SplashViewModel {
        return SplashViewModel(-1)
    }

}
