/*
 * Callback delivering a TakeWineUser when a confirm click happens.
 */
package com.vallavan.rdskj.ui.storagesystem.listener

import com.vallavan.rdskj.ui.storagesystem.entity.TakeWineUser

interface OnRepetItemClickListener {
    fun onConfirmClick(data: TakeWineUser)
}
