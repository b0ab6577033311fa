/*
 * Shows a dialog with the current user's name, avatar and a code image. onCreate inflates the
 * layout, fills in the name and loads the avatar with a fallback image. It then fetches the code
 * image from a fixed URL with the token header and lets the delete view dismiss the dialog.
 */
package com.raldator.aiche_fenxiao.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.raldator.aiche_fenxiao.App
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.ApiConfig
import com.raldator.aiche_fenxiao.bean.UserInfo
import de.hdodenhof.circleimageview.CircleImageView

class QvCodeDialog(context: Context) : Dialog(context, R.style.Mydialog) {
    /**
     * Read once when the dialog is constructed, so a later change to App.data.userInfo does not
     * appear in an open dialog.
     */
    val user: UserInfo = App.data.userInfo
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.dialog_qv_code)
        findViewById<TextView>(R.id.name).text = user.userName
        Glide.with(context)
                .load(user.avatar)
                .error(R.mipmap.avatar)
                .into(findViewById<CircleImageView>(R.id.avatar))

        // The code image requires the auth token, so it is loaded with an Authorization header and never cached
        val glideUrl = GlideUrl("https://app.example/code",
                LazyHeaders.Builder().addHeader("Authorization", ApiConfig.getToken()).build())
        Glide.with(context)
                .load(glideUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.avatar)
                .into(findViewById<ImageView>(R.id.qv_code))
        findViewById<ImageView>(R.id.delete).setOnClickListener {
            dismiss()
        }
    }
}
