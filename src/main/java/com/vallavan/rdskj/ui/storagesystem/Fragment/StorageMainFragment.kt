/*
 * Entry screen of the storage system. It shows four tiles whose targets depend on whether
 * UserConfig reports a store user. Store users open the deposit, pickup, shop-record and stock
 * screens, with the record and stock screens receiving the office name and id. Other users get a
 * toast on the deposit and pickup tiles. Their record and stock tiles both open
 * AccessAdminRecordActivity, told apart by a "tag" extra of "1" or "2".
 */
package com.vallavan.rdskj.ui.storagesystem.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.gyf.immersionbar.ImmersionBar
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseFragment
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.ui.night_shop_close.viewmodel.AdminMainNightShopCloseViewModel
import com.vallavan.rdskj.ui.storagesystem.Act.AccessAdminRecordActivity
import com.vallavan.rdskj.ui.storagesystem.Act.AccessShopRecordActivity
import com.vallavan.rdskj.ui.storagesystem.Act.AccessStockActivity
import com.vallavan.rdskj.ui.storagesystem.Act.GetUserInfoActivity
import com.vallavan.rdskj.ui.storagesystem.Act.SaveUserInfoActivity
import com.vallavan.rdskj.ui.storagesystem.weight.GradientTextView

class StorageMainFragment:NewBaseFragment<AdminMainNightShopCloseViewModel>()
    ,OnStatusChildClickListener{

    /**
     * The !! calls require the fragment's view to already exist when initView runs, otherwise they
     * throw.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Resets status-bar styling to the ImmersionBar defaults, so styling set by the host
        // activity does not carry over.
        ImmersionBar.with(this).reset().init()
        setListener()
        view?.findViewById<GradientTextView>(R.id.tv_qujiu)!!.setVertrial(true)
        view?.findViewById<GradientTextView>(R.id.tv_jilu)!!.setVertrial(true)
    }

    /**
     * Every handler here is attached once from initView.
     */
    private fun setListener() {
        view?.findViewById<LinearLayout>(R.id.headBackLL)!!.setOnClickListener {
            requireActivity().finish()
        }
        view?.findViewById<RelativeLayout>(R.id.rl_cunjiu)!!.setOnClickListener {
            // Comparing with == true treats a null UserConfig singleton the same as a non-store
            // user.
            if (UserConfig.getSingleton()?.isStoreUser == true) {
                startActivity(Intent(requireActivity(), SaveUserInfoActivity::class.java))
            } else {
                ToastUtils.showShort(requireContext(), "存取酒只对门店端开放,当前用户无此权限")
            }
        }
        view?.findViewById<RelativeLayout>(R.id.rl_qujiu)!!.setOnClickListener {
            if (UserConfig.getSingleton()?.isStoreUser == true) {
                startActivity(Intent(requireActivity(), GetUserInfoActivity::class.java))
            } else {
                ToastUtils.showShort(requireContext(), "存取酒只对门店端开放,当前用户无此权限")
            }
        }
        // In the store branch, getSingleton() was non-null for the check above, which is what the
        // !! on officeName and officeId rely on.
        view?.findViewById<RelativeLayout>(R.id.rl_jilu)!!.setOnClickListener {
            if (UserConfig.getSingleton()?.isStoreUser == true) {
                startActivity(
                    Intent(
                        requireActivity(),
                        AccessShopRecordActivity::class.java
                    ).putExtra("officeName", UserConfig.getSingleton()!!.officeName())
                        .putExtra("officeId", UserConfig.getSingleton()!!.officeId())
                )
            } else {
                // Non-store users see the admin record screen with tag "1". The stock tile below
                // opens the same activity with tag "2".
                startActivity(
                    Intent(
                        requireActivity(),
                        AccessAdminRecordActivity::class.java
                    ).putExtra("tag", "1")
                )
            }
        }
        // Store users open stock for their own office id only, while everyone else falls through
        // to the admin record screen.
        view?.findViewById<RelativeLayout>(R.id.rl_kucun)!!.setOnClickListener {
            if (UserConfig.getSingleton()?.isStoreUser == true) {
                startActivity(
                    Intent(
                        requireActivity(),
                        AccessStockActivity::class.java
                    ).putExtra("officeId", UserConfig.getSingleton()!!.officeId())
                )
            } else {
                startActivity(
                    Intent(
                        requireActivity(),
                        AccessAdminRecordActivity::class.java
                    ).putExtra("tag", "2")
                )
            }
        }
    }

    override fun onEmptyChildClick(view: View?) {
        TODO("Not yet implemented")
    }

    override fun onErrorChildClick(view: View?) {
        TODO("Not yet implemented")
    }

    override fun onCustomerChildClick(view: View?) {
        TODO("Not yet implemented")
    }

    override fun layoutId(): Int {
        return R.layout.fragment_storage_main
    }

}
