/*
 * Shows one announcement. initView reads the Announcement stored under "data" by the list screen
 * and fills in its title, its formatted creation time and its body text.
 */
package com.raldator.aiche_fenxiao.activity

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Announcement
import com.raldator.aiche_fenxiao.util.DateUtil
import kotlinx.android.synthetic.main.activity_announcement_detail.*

class AnnouncementDetailActivity : BaseBlackActivity() {
    override fun initView() {
        setBack()
        setTitle("公告详情")
        // If the key is missing or holds another type, this cast throws and the screen fails to
        // open.
        var data = bundle.getSerializable("data") as Announcement
        name.text = data.title
        time.text = DateUtil.timeFormatDate(data.createAt)
        content.text = data.content
    }

    override fun getContentView(): Int {
        return R.layout.activity_announcement_detail
    }
}
