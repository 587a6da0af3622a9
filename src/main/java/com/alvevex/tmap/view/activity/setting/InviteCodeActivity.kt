/*
 * Lets the user enter an invite code and bind it to their account. The confirm button starts
 * disabled and is re-evaluated after every edit, so it is enabled only while the text passes
 * ValidationUtils.isFiveAlnum. Tapping it sends the text to UserApi.bindInviteCode. The response
 * is parsed as a MyResult, and only AppConfig.successCode closes the screen. Every other outcome
 * shows a toast and keeps the screen open so the user can try again.
 */
package com.alvevex.tmap.view.activity.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.alvevex.tmap.R
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.UserApi
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.ValidationUtils

class InviteCodeActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_invite_code)
        super.onCreate(savedInstanceState)
        initInputWatcher()
        initClickListeners()
    }

    override fun recordingContent(content: String?) {

    }

    private fun initInputWatcher() {
        // The button is disabled before the watcher is attached, so an empty field cannot be
        // submitted before the user types anything.
        setConfirmEnabled(false)

        // 添加输入监听
        findViewById<EditText>(R.id.et_invite_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, deletions included, so removing one character from a
                // valid code disables the button again.
                if (ValidationUtils.isFiveAlnum(s.toString())) {
                    setConfirmEnabled(true)
                } else {
                    setConfirmEnabled(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * 切换按钮可用状态与颜色
     */
    private fun setConfirmEnabled(enable: Boolean) {
        // Text colour and enabled state always change together, so the button never looks active
        // while it cannot be clicked, or the reverse.
        if (enable) {
            findViewById<Button>(R.id.btn_invite_code).setTextColor(getColor(R.color.group_about_me_active_color))
        } else {
            findViewById<Button>(R.id.btn_invite_code).setTextColor(getColor(R.color.white))
        }
        findViewById<Button>(R.id.btn_invite_code).setEnabled(enable)
    }

    private fun initClickListeners() {
        //返回
        findViewById<ImageView>(R.id.topBar_back_iv).setOnClickListener(View.OnClickListener {
            finish()
        })

        findViewById<Button>(R.id.btn_invite_code).setOnClickListener {
            // The text is read at tap time. Because the button is enabled only after a passing
            // edit, the submitted code is the validated text.
            val code = findViewById<EditText>(R.id.et_invite_code).text.toString()
            submitInviteCode(code)
        }
    }

    /**
     * 提交邀请码到接口
     */
    private fun submitInviteCode(code: String) {
        // The callback is wrapped in LoginGuardSubscriber together with this activity, and the
        // result arrives through one of the three methods below.
        UserApi.bindInviteCode(code, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(s: String) {
                // 解析
                val bean: MyResult<*> = JsonUtils.fromJson(s, MyResult::class.java)
                // Only an exact match with AppConfig.successCode counts as bound. Any other code,
                // for example a rejected invite, shows "邀请码输入有误" and leaves the input in place for
                // correction.
                if (bean.code == AppConfig.successCode) {// 返回成功
                    Log.e("@@@@", "邀请码已填写!!!")
                    ToastUtil.showLongToast(this@InviteCodeActivity, "邀请码已填写")
                    finish()
                } else {// 返回失败
                    ToastUtil.showLongToast(this@InviteCodeActivity, "邀请码输入有误")
                }
            }

            // A transport failure shows and logs the raw message, and the screen stays open.
            override fun onFault(errorMsg: String) {
                // 网络请求失败
                ToastUtil.showToast("请求失败：$errorMsg")
                Log.e("@@@@", "请求失败：$errorMsg")
            }

            // Numeric error codes are turned into user text through Constant.getErrorMessage.
            override fun onError(errorCode: Int) {
                // 自定义的异常信息
                ToastUtil.showToast(Constant.getErrorMessage(errorCode))
            }
        }, this))
    }

}
