/*
 * Callback delivering an AccessRecordBean when a confirm click happens.
 */
package com.vallavan.rdskj.ui.storagesystem.listener

import com.vallavan.rdskj.ui.storagesystem.entity.AccessRecordBean

interface OnQueryClickListener {
    fun onConfirmClick(bean: AccessRecordBean)
}
