/*
 * Single-method callback that passes the position of an image being deleted.
 */
package com.vallavan.rdskj.ui.new_shop_task.listener

interface OnImgDeleteCallBack {
    fun onImgDelete(position: Int)
}
