/*
 * Signs a user in with a username and password. A text watcher on both fields keeps the sign-in
 * button unclickable while either field is empty, and the click handler checks again before
 * calling UserApi.login. On a 200 response the token is stored through AccountUtil.login with a
 * "Bearer " prefix, the main screen opens and this screen finishes. Any other code, or a network
 * error, shows a failure toast.
 */
package com.raldator.aiche_fenxiao.activity

import android.text.Editable
import android.text.TextWatcher
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseWhiteActivity
import com.raldator.aiche_fenxiao.bean.Token
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.util.AccountUtil
import kotlinx.android.synthetic.main.activity_login.*
import okhttp3.Call

class LoginActivity : BaseWhiteActivity() {

    override fun getContentView() = R.layout.activity_login

    var textWatcher =  object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Both fields are read because one watcher is shared by the two fields, and s alone
            // does not say which field changed.
            sign_in.isClickable = !(username.text.toString().length == 0 || password.text.toString().length == 0)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    override fun initView() {
        username.addTextChangedListener(textWatcher)
        password.addTextChangedListener(textWatcher)
        sign_in.setOnClickListener{v->
            when {
                username.text.toString().length == 0 -> showToast("用户名不能为空")
                password.text.toString().length == 0 -> showToast("密码不能为空")
                else -> UserApi.login(username.text.toString(),password.text.toString(),object : APIResponseProgressCallback<Token>(this,Token::class.java){
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        showToast("登录失败")
                    }

                    override fun onResponse(response: ResponseWrapper<Token>?, id: Int) {
                        // A null response shows no toast and leaves the screen as it is.
                        if (response == null) return
                        if (response.code == 200) {
                            AccountUtil.login("Bearer ${response.result!!.token}")
                            startActivity(MainActivity::class.java)
                            finish()
                        } else showToast("登录失败")
                    }
                })
            }
        }

        // Set after setOnClickListener because that call makes the view clickable again. Both
        // fields start empty, so the button must begin unclickable.
        sign_in.isClickable = false
    }
}
