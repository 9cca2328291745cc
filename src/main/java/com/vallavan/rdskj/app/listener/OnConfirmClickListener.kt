/*
 * A single-method callback taking one T value; being a fun interface, it accepts Kotlin lambdas.
 */
package com.vallavan.rdskj.app.listener

fun interface OnConfirmClickListener<T> {
    fun onConfirmClick(t: T)
}
