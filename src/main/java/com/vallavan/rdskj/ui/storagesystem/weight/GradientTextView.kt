/*
 * Paints its text with a two-color linear gradient that is rebuilt on every draw from the view's
 * current size. setVertrial switches the axis and invalidates the view to redraw it.
 */
package com.vallavan.rdskj.ui.storagesystem.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.vallavan.rdskj.R

/**
 * 渐变色文字: 默认水平渐变, setVertrial(true) 为竖直渐变
 */
class GradientTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var vertical = false

    fun setVertrial(vertical: Boolean) {
        this.vertical = vertical
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Set before super.onDraw so the text is drawn with this gradient. The horizontal gradient
        // runs from x 0 to width and the vertical one from y 0 to height; CLAMP holds the end
        // colors beyond those points.
        paint.shader = LinearGradient(
            0f, 0f,
            if (vertical) 0f else width.toFloat(),
            if (vertical) height.toFloat() else 0f,
            ContextCompat.getColor(context, R.color.color_7397FD),
            ContextCompat.getColor(context, R.color.color_FF3870FB),
            Shader.TileMode.CLAMP
        )
        super.onDraw(canvas)
    }
}
