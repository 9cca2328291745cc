package com.vallavan.rdskj.app.listener

interface OnConfirmClickListener<T> {
    fun onConfirmClick(t: T)
}
