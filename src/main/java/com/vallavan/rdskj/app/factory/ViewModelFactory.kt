/*
 * Holds one RootViewModelFactory and hands it out as IViewModelFactory.
 */
package com.vallavan.rdskj.app.factory

object ViewModelFactory {

    private val mFactory: IViewModelFactory = RootViewModelFactory()

    fun factory(): IViewModelFactory {
        return mFactory
    }
}
