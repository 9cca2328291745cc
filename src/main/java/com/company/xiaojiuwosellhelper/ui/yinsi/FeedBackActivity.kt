/*
 * Sends the user's feedback in one path: a tap on submit checks the text, wraps the stored user's
 * id and name with it into a FeedBackBean, posts that as JSON through the view model and closes
 * the screen once the answer reports success.
 */
package com.company.xiaojiuwosellhelper.ui.yinsi

import android.os.Bundle
import com.google.gson.Gson
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.ui.login.entity.FeedBackBean
import com.vallavan.rdskj.ui.login.viewmodel.LoginViewModel
import kotlinx.android.synthetic.main.activity_feedback.*

/** Feedback from the drawer: the user writes what they think of the app. */
class FeedBackActivity : NewBaseActivity<LoginViewModel>() {

    override fun layoutId(): Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("意见反馈")
        bt_commit.setOnClickListener {
            // Text of only whitespace counts as empty, and the same trimmed text is what gets
            // sent.
            if (et_content.text.toString().trim().isEmpty()) {
                ToastUtils.showShort(this, "请输入反馈内容")
                return@setOnClickListener
            }
            val user = UserConfig.getSingleton()!!
            val feedBack = FeedBackBean(user.userId()!!, user.userName()!!, et_content.text.toString().trim())
            viewModel.feedBack(Gson().toJson(feedBack)).observe(this) {
                if (it.isSuccess) {
                    ToastUtils.showShort(this, "提交成功，感谢您的反馈")
                    finish()
                } else {
                    // On failure the backend's message is toasted and the screen stays open with
                    // the text kept, so the user can submit again.
                    ToastUtils.showShort(this, it.msg)
                }
            }
        }
    }

    override fun initData() {
    }
}
