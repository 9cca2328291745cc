package com.vallavan.rdskj.ui.new_shop_task.fragment

import android.view.View
import kotlin.jvm.internal.Ref

// Forwards the click together with the captured references to the fragment's handler.
class ToDoSystemClickListener(
    val fragment: ToDoSystemFragment,
    val ref1: Ref.ObjectRef<*>,
    val ref2: Ref.ObjectRef<*>,
    val ref3: Ref.ObjectRef<*>,
    val ref4: Ref.ObjectRef<*>,
    val ref5: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ToDoSystemFragment.handleClick(fragment, ref1, ref2, ref3, ref4, ref5, v)
    }
}
