package com.vallavan.rdskj.ui.new_shop_task.fragment

import android.view.View
import kotlin.jvm.internal.Ref

// Forwards the click together with the captured references to the fragment's handler.
class ToDoSystemClickListener(
    val fragment: ToDoSystemFragment,
    val all: Ref.ObjectRef<*>,
    val one: Ref.ObjectRef<*>,
    val two: Ref.ObjectRef<*>,
    val three: Ref.ObjectRef<*>,
    val four: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // v is nullable and is passed on unchanged, so handleClick receives null as is.
        ToDoSystemFragment.handleClick(fragment, all, one, two, three, four, v)
    }
}
