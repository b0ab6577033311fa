/*
 * Wraps the topright_menu layout in a focusable popup that is 120dp wide and sizes its height to
 * its content, with its own background and animation; showPopupWindow toggles it under an anchor
 * view.
 */
package com.raldator.aiche_fenxiao.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.ext.dp2px

class TopRightMenu(val mContext : Context) : PopupWindow(mContext) {

    init {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.topright_menu, null)
        width = mContext.dp2px(120f).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable and touchable outside lets a tap elsewhere dismiss the popup.
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.top_right_bg))
        animationStyle = R.style.top_right_anim
    }

    fun showPopupWindow(parent : View){
        if (!isShowing) {
            // Shifts the popup 90dp left and 20dp up from the anchor's default drop-down spot;
            // calling this again while it shows dismisses it instead.
            showAsDropDown(parent, mContext.dp2px(90f).toInt() * -1, mContext.dp2px(20f).toInt() * -1)
        } else {
            dismiss()
        }
    }

}
