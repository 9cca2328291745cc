package com.vallavan.rdskj.ui.storagesystem.listener

import com.vallavan.rdskj.ui.storagesystem.entity.WineUser2

interface OnRepetItemClickListener {
    fun onConfirmClick(data: WineUser2)
}
