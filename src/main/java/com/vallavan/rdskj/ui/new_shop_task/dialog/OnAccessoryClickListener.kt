/*
 * Callbacks for the attachment sheet's check action and its open-elsewhere action.
 */
package com.vallavan.rdskj.ui.new_shop_task.dialog

interface OnAccessoryClickListener {
    fun onCheckClick()

    fun onOtherClick()
}
