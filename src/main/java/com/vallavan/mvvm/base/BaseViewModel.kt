package com.vallavan.mvvm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallavan.mvvm.event.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    val defUI: UIChange by lazy { UIChange() }

    /** Runs [block] on the main thread with the loading dialog shown. */
    fun launchGo(block: suspend CoroutineScope.() -> Unit) = launchGo(block, isShowDialog = true)

    /**
     * Runs [block] on the main thread; a failure goes to [error] (by default a toast), then [complete] runs.
     * The loading dialog is shown meanwhile unless the flag (under any of its three names) is false.
     */
    fun launchGo(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(Throwable) -> Unit = { defUI.toastEvent.value = it.message },
        complete: suspend CoroutineScope.() -> Unit = {},
        isShowDialog: Boolean = true,
        showLoading: Boolean = isShowDialog,
        showDialog: Boolean = showLoading
    ) {
        if (showDialog) defUI.showDialog.call()
        viewModelScope.launch {
            try {
                block()
            } catch (e: Throwable) {
                error(e)
            } finally {
                complete()
                if (showDialog) defUI.dismissDialog.call()
            }
        }
    }

    inner class UIChange {
        val showDialog by lazy { SingleLiveEvent<String>() }
        val dismissDialog by lazy { SingleLiveEvent<Void>() }
        val toastEvent by lazy { SingleLiveEvent<String>() }
    }
}
