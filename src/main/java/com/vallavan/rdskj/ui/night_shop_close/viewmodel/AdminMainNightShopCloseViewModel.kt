/*
 * An empty view model that extends BaseViewModel and adds no state or behavior.
 */
package com.vallavan.rdskj.ui.night_shop_close.viewmodel

import com.vallavan.mvvm.base.BaseViewModel

class AdminMainNightShopCloseViewModel : BaseViewModel() {
}
