package com.vallavan.rdskj.app.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** A grid for lists inside scrolling pages; subclasses may switch its own scrolling off. */
open class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout)
