package com.company.xiaojiuwosellhelper.ui.yinsi

import android.os.Bundle
import com.vallavan.mvvm.base.NoViewModel
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_feedback.*

/** Feedback from the drawer: the user writes what they think of the app. */
class FeedBackActivity : NewBaseActivity<NoViewModel>() {

    override fun layoutId(): Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("意见反馈")
        bt_commit.setOnClickListener {
            if (et_content.text.toString().trim().isEmpty()) {
                ToastUtils.showShort(this, "请输入反馈内容")
                return@setOnClickListener
            }
            ToastUtils.showShort(this, "提交成功，感谢您的反馈")
            finish()
        }
    }

    override fun initData() {
    }
}
