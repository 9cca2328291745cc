/*
 * Swaps one view in its parent for another while keeping its slot and layout params. The choices
 * are the content view given to the Builder, or an empty or error view that is inflated on first
 * use and kept for reuse. currentLayout tracks which of them is attached, and the empty and error
 * views carry click handlers that forward taps to the listener.
 */
package com.vallavan.rdskj.app.widget.statuslayoutmanager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Shows, in the place of a content view, the content itself, an empty layout or an error layout.
 * A tap on the empty or error layout goes to the listener.
 */
class StatusLayoutManager private constructor(
    private val contentLayout: View,
    private val emptyLayoutId: Int,
    private val errorLayoutId: Int,
    private val listener: OnStatusChildClickListener?
) {

    private var currentLayout: View = contentLayout
    private var emptyLayout: View? = null
    private var errorLayout: View? = null

    fun showSuccessLayout() = replaceLayout(contentLayout)

    fun showEmptyLayout() {
        // Inflated once and cached, so the click handler is attached a single time. It needs a
        // real layout id, since the Builder leaves the id at 0 unless it is set.
        val layout = emptyLayout ?: inflate(emptyLayoutId).also {
            it.setOnClickListener { v -> listener?.onEmptyChildClick(v) }
            emptyLayout = it
        }
        replaceLayout(layout)
    }

    fun showErrorLayout() {
        val layout = errorLayout ?: inflate(errorLayoutId).also {
            it.setOnClickListener { v -> listener?.onErrorChildClick(v) }
            errorLayout = it
        }
        replaceLayout(layout)
    }

    /**
     * A null root drops the layout's own root params, and replaceLayout gives the new view the
     * replaced view's params instead.
     */
    private fun inflate(layoutId: Int): View =
        LayoutInflater.from(contentLayout.context).inflate(layoutId, null)

    private fun replaceLayout(layout: View) {
        if (layout === currentLayout) return
        // If the current view is not attached, nothing is swapped and currentLayout stays as it
        // was.
        val parent = currentLayout.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(currentLayout)
        val params = currentLayout.layoutParams
        // The old view is removed and the new one is detached from any earlier parent before
        // addView, because addView refuses a child that still has a parent.
        parent.removeViewAt(index)
        (layout.parent as? ViewGroup)?.removeView(layout)
        // Reusing the same index and params puts the new view exactly where the old one sat.
        parent.addView(layout, index, params)
        currentLayout = layout
    }

    class Builder(private val contentLayout: View) {
        private var emptyLayoutId = 0
        private var errorLayoutId = 0
        private var listener: OnStatusChildClickListener? = null

        fun setEmptyLayout(layoutId: Int) = apply { emptyLayoutId = layoutId }

        fun setErrorLayout(layoutId: Int) = apply { errorLayoutId = layoutId }

        fun setOnStatusChildClickListener(listener: OnStatusChildClickListener?) = apply { this.listener = listener }

        fun build() = StatusLayoutManager(contentLayout, emptyLayoutId, errorLayoutId, listener)
    }
}
