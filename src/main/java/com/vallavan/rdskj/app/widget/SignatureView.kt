/*
 * Records finger strokes into one Path and draws it live in onDraw, then again onto a white bitmap
 * in getBitmap. isEmpty tracks whether any stroke has moved, and clear resets both.
 */
package com.vallavan.rdskj.app.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** A pad the user signs on with a finger; the strokes are handed out as a bitmap for upload. */
class SignatureView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 6f
        strokeCap = Paint.Cap.ROUND
    }

    var isEmpty = true
        private set

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking over the gesture, so the whole stroke keeps
                // arriving here.
                parent?.requestDisallowInterceptTouchEvent(true)
                path.moveTo(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(event.x, event.y)
                // Only movement marks the pad as signed, so a tap that never moves leaves isEmpty
                // true.
                isEmpty = false
            }
        }
        invalidate()
        // Consuming every event, including the ignored ACTION_UP, keeps the rest of each gesture
        // coming to this view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    fun clear() {
        path.reset()
        isEmpty = true
        invalidate()
    }

    fun getBitmap(): Bitmap {
        // The size is at least 1 by 1 because createBitmap rejects zero sizes, as it would before
        // layout. A fresh ARGB_8888 bitmap is transparent, which is why it gets the white fill
        // below.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawPath(path, paint)
        return bitmap
    }
}
