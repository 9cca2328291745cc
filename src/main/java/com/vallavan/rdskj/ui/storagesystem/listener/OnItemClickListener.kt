/*
 * Callback delivering a text string when a confirm click happens.
 */
package com.vallavan.rdskj.ui.storagesystem.listener

interface OnItemClickListener {
    fun onConfirmClick(text: String)
}
