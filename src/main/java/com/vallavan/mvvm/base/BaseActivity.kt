/*
 * Base for MVVM activities: onCreate sets the layout, obtains the view model named by the
 * subclass's type argument, ties its dialog and toast events to this screen, then calls initView
 * and initData in that order. Subclasses fill in the three hooks and drive the loading dialog
 * through the view model.
 */
package com.vallavan.mvvm.base

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity() {

    protected lateinit var viewModel: VM

    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        viewModel = createViewModel()
        viewModel.defUI.showDialog.observe(this) { showLoading() }
        viewModel.defUI.dismissDialog.observe(this) { dismissLoading() }
        viewModel.defUI.toastEvent.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        initView(savedInstanceState)
        initData()
    }

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    open fun showLoading() {
        // One dialog is built on first use and reused; it cannot be cancelled with back, so only
        // dismissLoading closes it.
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            loadingDialog = this
        }
        if (!isFinishing) dialog.show()
    }

    open fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
