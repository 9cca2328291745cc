/*
 * Finds the view model class by reflection and gets the instance from this owner's
 * ViewModelProvider.
 */
package com.vallavan.mvvm.base

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import java.lang.reflect.ParameterizedType

/** Creates the view model named by the first type argument of the screen's base class. */
@Suppress("UNCHECKED_CAST")
internal fun <VM : BaseViewModel> ViewModelStoreOwner.createViewModel(): VM {
    var type: Class<*>? = javaClass
    while (type != null) {
        val superType = type.genericSuperclass
        // Climbing from the runtime class, the first superclass whose first type argument is a
        // BaseViewModel class wins: NewBaseActivity<LoginViewModel> yields LoginViewModel, while a
        // type variable such as VM is skipped.
        if (superType is ParameterizedType) {
            val arg = superType.actualTypeArguments[0]
            if (arg is Class<*> && BaseViewModel::class.java.isAssignableFrom(arg)) {
                return ViewModelProvider(this).get(arg as Class<VM>)
            }
        }
        type = type.superclass
    }
    return ViewModelProvider(this).get(NoViewModel::class.java) as VM
}
