package com.raldator.aiche_fenxiao.contact

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.BrandGroup

/**
 * Fixed lists shared by the screens. Each label list runs parallel to its list of server codes.
 */
object StaticData {
    // Menu with the customer.assign permission: index 0 carries the message badge, index 1 the unassigned-customer badge.
    val texts = listOf("消息中心", "待分配客户", "车辆调配", "车辆销售", "库存查询", "销售计算器", "我的分销", "通讯录", "培训资料", "我的积分", "我的客户")
    val images = listOf(R.mipmap.menu_message, R.mipmap.menu_unassigned, R.mipmap.menu_deployment, R.mipmap.menu_sale, R.mipmap.menu_inventory,
            R.mipmap.menu_calculator, R.mipmap.menu_distribution, R.mipmap.menu_contact, R.mipmap.menu_training, R.mipmap.menu_point, R.mipmap.menu_customer)
    // Menu without that permission.
    val texts1 = texts.filterIndexed { i, _ -> i != 1 }
    val images1 = images.filterIndexed { i, _ -> i != 1 }

    val levelData = listOf("H级", "A级", "B级", "C级")
    val levelDataEn = listOf("H", "A", "B", "C")

    val timeData = listOf("今天", "本周", "本月")
    val timeDataEn = listOf("TODAY", "WEEK", "MONTH")

    val sourseData = listOf("到店", "电话", "网络", "转介绍", "分销")
    val sourseDataEN = listOf("STORE", "PHONE", "INTERNET", "INTRODUCE", "DISTRIBUTION")

    val payment = listOf("ONCE", "BATCH", "MORTGAGE")

    // Indexed by Calendar.DAY_OF_WEEK - 1.
    val week = listOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    val brandData = ArrayList<BrandGroup>()
}
