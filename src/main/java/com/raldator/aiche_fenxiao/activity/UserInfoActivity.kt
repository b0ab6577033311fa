/*
 * Shows the signed-in user's phone number and avatar, and lets the user replace the avatar, change
 * the password or log out. Tapping the avatar opens a single-photo picker. Its result comes back
 * through onActivityResult, which compresses the photo with Tiny and uploads it with upLoadFile. A
 * successful upload calls initData again. initData copies the server's mobile and avatar into the
 * shared App.data.userInfo, and setView draws the screen from that object, so the view always
 * shows what was last written there.
 */
package com.raldator.aiche_fenxiao.activity

import android.app.Activity
import android.content.Intent

import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.App
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.UserInfo
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.util.AccountUtil
import com.zxy.tiny.Tiny
import com.zxy.tiny.callback.FileBatchCallback

import java.io.File

import jmy.mylibrary.utils.ActivityUtil

import kotlinx.android.synthetic.main.activity_user_info.*

import me.iwf.photopicker.PhotoPicker

import okhttp3.Call

class UserInfoActivity : BaseBlackActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_user_info
    }

    override fun initView() {
        setBack()
        setTitle("个人信息")
        // The picker is started with request code 0x00e9, and onActivityResult only acts on that
        // same code, so the two values must change together. The current image list is passed in
        // as the preselection.
        avatar.setOnClickListener { _ ->
            PhotoPicker.builder()
                .setSelected(image)
                .setPhotoCount(1)
                .setShowCamera(true)
                .setPreviewEnabled(false)
                .setShowGif(false).start(this@UserInfoActivity, 0x00e9)
        }
        reset_pass.setOnClickListener { _ ->
            startActivity(ChangePasswordActivity::class.java)
        }
        // The account is logged out before the other activities are finished and the login screen
        // is started.
        exit.setOnClickListener { _ ->
            AccountUtil.logout(this@UserInfoActivity)
            ActivityUtil.finishAll()
            startActivity(LoginActivity::class.java)
        }
        initData()
    }

    private fun initData() {
        UserApi.me(object :
            APIResponseCallback<UserInfo>(UserInfo::class.java) {
            override fun onError(call: Call?, e: Exception?, id: Int) {

            }

            override fun onResponse(response: ResponseWrapper<UserInfo>?, id: Int) {
                response?.let {
                    if (response.code == 200) {
                        // Only mobile and avatar are written into the shared userInfo object, so
                        // its other fields keep their earlier values. Any response code other than
                        // 200 leaves both the object and the view unchanged.
                        App.data.userInfo.mobile = response.result!!.mobile
                        App.data.userInfo.avatar = response.result!!.avatar
                        setView()
                    }
                }
            }

        })

    }

    /**
     * Holds the paths returned by the last pick. The whole list is replaced on each picker result.
     */
    internal var image: ArrayList<String> = ArrayList()


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0x00e9 && resultCode == Activity.RESULT_OK && data != null) {
            image =data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
            if (image.size > 0) {
                // Only the first path is compressed, which matches the photo count of 1 given to
                // the picker.
                val files = arrayOf(image[0])
                Tiny.getInstance().source(files).batchAsFile()
                    .withOptions(Tiny.FileCompressOptions())
                    .batchCompress(object : FileBatchCallback {
                        override fun callback(
                            isSuccess: Boolean,
                            outfile: Array<String>?
                        ) {
                            // The upload starts only when compression reports success and returns
                            // at least one file; in any other case nothing further happens.
                            if (isSuccess && outfile != null && outfile.size > 0) {
                                val targetFile = File(outfile[0])
                                upLoadFile(targetFile)
                            }
                        }

                    })
            }
        }
    }

    private fun upLoadFile(targetFile: File) {
        UserApi.avatar(targetFile,object :APIResponseProgressCallback<String>(this@UserInfoActivity,String::class.java){
            override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                response?.let {
                    if (response.code != 200) {
                        showToast("上传失败")
                    } else {
                        showToast("上传成功")
                        // Fetching the profile again picks up the avatar URL the server now holds
                        // and redraws it through setView.
                        initData()
                    }
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("上传失败")
            }
        })
    }

    private fun setView() {
        val userInfo = App.data.userInfo
        tel.text = userInfo.mobile
        // If the avatar URL fails to load, Glide shows the bundled R.mipmap.avatar instead.
        Glide.with(this).load(userInfo.avatar).error(R.mipmap.avatar).into(avatar)
    }
}
