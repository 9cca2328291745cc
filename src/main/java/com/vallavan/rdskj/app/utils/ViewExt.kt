package com.vallavan.rdskj.app.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

/** Gives the view a rounded background of [color] and, for a text, the [textColor]. */
fun View.setRoundRectBg(color: Int = Color.WHITE, textColor: Int = Color.parseColor("#333333"), radius: Int = 10) {
    background = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius * resources.displayMetrics.density
    }
    if (this is TextView) setTextColor(textColor)
}

fun setRoundRectBg(view: TextView, color: Int, textColor: Int, radius: Int) = view.setRoundRectBg(color, textColor, radius)

/** A click listener that ignores taps coming less than half a second after the last one. */
fun View.clickDelay(action: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= 500) {
            last = now
            action()
        }
    }
}
