/*
 * Base for MVVM fragments: the layout from layoutId is inflated, and once the view exists the view
 * model is obtained, its dialog and toast events observed and initView called. Data loading is
 * deferred to lazyLoadData, which runs on the first resume only.
 */
package com.vallavan.mvvm.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment

abstract class BaseFragment<VM : BaseViewModel> : Fragment() {

    protected lateinit var viewModel: VM

    private var loadingDialog: Dialog? = null

    /**
     * Held per fragment instance, so a view recreated later in the same instance does not trigger
     * another lazyLoadData.
     */
    private var isFirstResume = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createViewModel()
        // Observers follow the view's lifecycle, so they drop when the view is destroyed and are
        // added again with the next view.
        viewModel.defUI.showDialog.observe(viewLifecycleOwner) { showLoading() }
        viewModel.defUI.dismissDialog.observe(viewLifecycleOwner) { dismissLoading() }
        viewModel.defUI.toastEvent.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        initView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            lazyLoadData()
        }
    }

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    /** Runs once, on the first resume. */
    open fun lazyLoadData() {}

    open fun showLoading() {
        val dialog = loadingDialog ?: Dialog(requireContext()).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            loadingDialog = this
        }
        dialog.show()
    }

    open fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
