/*
 * Drives the order screens end to end against the fake server: the state tabs and paged drafts,
 * creating an order through car, payment, photos and services, resuming drafts, the detail screen,
 * audit approval and refusal, car matching, delivery, and the calculator web page. Most tests
 * first build an order at a chosen state with order(), then launch a screen, click through it and
 * follow each screen it starts. They check both the text shown and the rows and messages the
 * server stored. Results of screens started for a result go back through back. Dialogs are driven
 * through ShadowDialog, and photos through pick. loginAs switches accounts wherever a step belongs
 * to the auditor or to another user.
 */
package com.raldator.aiche_fenxiao

import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldator.aiche_fenxiao.activity.*
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.fragment.CarSaleDataFragment
import jmy.mylibrary.widget.KyushuRecyclerview
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class OrderTest : OrderFlow() {

    @Test
    fun tabsListTheOrdersOfTheirStateAndDraftsThePagedRest() {
        val review = order("DAI_SHEN_HE")
        val refused = order("YI_JU_JUE")
        val sale = open(CarSaleActivity::class.java)
        val lists = sale.supportFragmentManager.fragments.map { it as CarSaleDataFragment }.associate { it.status to it.data.map { o -> o.id } }
        // The review tab expects the new order before seeded order 1, so the list is checked
        // newest first. The three later states are expected to be empty.
        assertEquals(mapOf("DAI_SHEN_HE" to listOf(review, 1), "YI_JU_JUE" to listOf(refused), "DAI_PEI_CHE" to listOf(), "DAI_JIAO_CHE" to listOf(),
                "YI_WAN_CHENG" to listOf()), lists)
        val first = sale.supportFragmentManager.fragments[0].view!!.findViewById<XRecyclerView>(R.id.rv)
        // Position 1 is the first order because XRecyclerView keeps its refresh header at position
        // 0.
        val shown = row(first, 1)
        assertEquals(listOf("钱进", "浙江省/杭州市", "13900000002", "奥迪 A4L A4L 2026款 40 TFSI 时尚型", "¥20000.0", "¥324800.00", "¥5450.0"),
                listOf(R.id.name, R.id.address, R.id.phone, R.id.car, R.id.earnest_money, R.id.car_price, R.id.purchase_tax)
                        .map { shown.findViewById<TextView>(it).text.toString() })

        // Eleven more drafts fill one page of 10 with one row left over for the second page, which
        // the checks of 10 and then 11 rows rely on.
        repeat(11) { order("create") }
        click(sale, R.id.toolbar_right_txt)
        val drafts = follow(sale, DraftActivity::class.java)
        val fragment = drafts.supportFragmentManager.fragments[0] as CarSaleDataFragment
        assertEquals(10, fragment.data.size)
        val rv = fragment.view!!.findViewById<XRecyclerView>(R.id.rv)
        row(rv, 10)
        // Once row 10 is laid out, scrolling asks for the next page, and settle lets that page
        // arrive.
        rv.onScrolled(0, 10)
        settle()
        assertEquals(11, fragment.data.size)
        row(rv, 11).performClick()
        val detail = follow(drafts, CarOrderDetailActivity::class.java)
        assertEquals("补全订单", text(detail, R.id.btn))
        // data[10] is the eleventh draft, the one that arrived with the second page.
        assertEquals(row(fragment.data[10].id).getString("no"), text(detail, R.id.order_no))
    }

    @Test
    fun aNewOrderGoesThroughCarPaymentPhotosAndServicesToReview() {
        loginAs("lina")
        val customer = Customer().apply { customerId = 2; customerName = "钱进"; mobile = "13900000002" }
        val create = launch(CreateCarOrderActivity::class.java, "customerId" to 2, "data" to customer)

        click(create, R.id.ll_brand)
        val brands = follow(create, BrandListActivity::class.java)
        row(brands.findViewById(R.id.rv_chexi), 0).performClick()
        settle()
        // Choosing the first series opens a dialog of car types. Item 0 is the type whose guide
        // price is checked next.
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.car_type_list).performItemClick(null, 0, 0)
        back(brands, create)
        assertEquals("¥321800.00", text(create, R.id.tv_guide_price))

        click(create, R.id.ll_color)
        // Picker value 0 chooses the first color pair, which the next line shows as 冰川白 outside
        // and 黑色 inside.
        ShadowDialog.getLatestDialog().apply { findViewById<NumberPicker>(R.id.jmy_picker).value = 0; findViewById<View>(R.id.jmy_ok).performClick() }
        settle()
        assertEquals("外饰冰川白-内饰黑色", text(create, R.id.tv_color))
        assertEquals("本店剩余1辆", text(create, R.id.car_count))

        click(create, R.id.ll_service)
        val services = follow(create, ServiceListActivity::class.java)
        click(services, R.id.toolbar_right_txt)
        // Confirming with no service ticked only shows a toast and keeps the service screen open,
        // which the next click relies on.
        assertEquals("未选择任何服务", toast())
        row(services.findViewById(R.id.rv), 0).performClick()
        click(services, R.id.toolbar_right_txt)
        back(services, create)
        assertEquals("基础精品包 ¥3000.0", text(create, R.id.service))

        val real = create.findViewById<EditText>(R.id.et_real_price)
        real.setText("321800")
        // Losing focus formats the price and recomputes the invoice price. 321800 plus the 3000
        // service gives 324800, also written out in words.
        real.onFocusChangeListener.onFocusChange(real, false)
        assertEquals("¥321800.00", real.text.toString())
        assertEquals("¥324800.00", text(create, R.id.et_invoice_price))
        assertEquals("叁拾贰万肆仟捌佰元整", text(create, R.id.tv_invoice_price))
        create.findViewById<EditText>(R.id.et_deposit_price).setText("20000")
        click(create, R.id.ll_date_plan_trade)
        // DatePicker months count from 0, so month 11 is the twelfth month.
        ShadowDialog.getLatestDialog().apply { findViewById<DatePicker>(R.id.jmy_date).updateDate(2026, 11, 30); findViewById<View>(R.id.jmy_ok).performClick() }
        click(create, R.id.submit)
        // The first submit is refused because the delivery location is still empty.
        assertEquals("交付地点不能为空", toast())
        create.findViewById<EditText>(R.id.et_delivery_location).setText("城东旗舰店")
        // 101 is refused and 10 is accepted, measured against the threshold that pointThreshold
        // copied from the settings.
        create.findViewById<EditText>(R.id.integral).setText("101")
        click(create, R.id.submit)
        assertEquals("赠送积分超过了您可支配的范围", toast())
        create.findViewById<EditText>(R.id.integral).setText("10")
        click(create, R.id.submit)
        // The new order is taken to be the last row of orders.
        val id = server.list("orders").last().getIntValue("id")

        // batch amounts below the total, then paid at once: only the amount of the method sent is kept
        val pay = follow(create, SelectPaymentActivity::class.java)
        // Position 1 is the batch method and position 0 the single payment, as the stored approach
        // ONCE after method(0) shows.
        fun method(position: Int) {
            click(pay, R.id.ll_pay_type)
            ShadowDialog.getLatestDialog().apply { findViewById<NumberPicker>(R.id.jmy_picker).value = position; findViewById<View>(R.id.jmy_ok).performClick() }
        }
        method(1)
        pay.findViewById<EditText>(R.id.price_retainage).setText("1000")
        pay.findViewById<EditText>(R.id.price_first_batch).setText(".") // a lone point is no amount yet
        // With only a point entered, the total stays empty.
        assertEquals("", text(pay, R.id.total))
        pay.findViewById<EditText>(R.id.price_first_batch).setText("100000")
        click(pay, R.id.date_price_retainage)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.jmy_ok).performClick()
        click(pay, R.id.next)
        // In batch mode, 100000 plus 1000 is below 304800. That figure is the 324800 invoice price
        // less the 20000 deposit, so a tip refuses the payment.
        assertEquals("购车服务费用不得低于304800.00元", tip())
        method(0)
        pay.findViewById<EditText>(R.id.price_cash).setText("304800")
        click(pay, R.id.next)
        // The batch amounts typed earlier are not stored. priceFirst stays null and only priceCash
        // is kept.
        assertEquals(listOf("ONCE", "304800.0", null), listOf("approach", "priceCash", "priceFirst").map { row(id).getString(it) })

        val upload = follow(pay, UploadDataActivity::class.java)
        click(upload, R.id.submit)
        assertEquals("购车合同不能为空", toast())
        photo("contract.jpg"); photo("card.jpg")
        val contracts = upload.findViewById<KyushuRecyclerview>(R.id.rv1)
        row(contracts, 0).performClick()
        // Picking two photos and then deleting the second leaves one contract photo. Without the
        // delete, both would be sent.
        pick(upload, "contract.jpg", "card.jpg")
        row(contracts, 1).findViewById<View>(R.id.jmy_delete).performClick() // taken off again: not sent
        click(upload, R.id.submit)
        assertEquals("身份证不能为空", toast())
        val cards = upload.findViewById<KyushuRecyclerview>(R.id.rv2)
        row(cards, 0).performClick()
        pick(upload, "card.jpg", "contract.jpg")
        row(cards, 1).findViewById<View>(R.id.jmy_delete).performClick()
        val others = upload.findViewById<KyushuRecyclerview>(R.id.rv3)
        row(others, 0).performClick()
        pick(upload, "contract.jpg")
        row(others, 0).findViewById<View>(R.id.jmy_delete).performClick()
        click(upload, R.id.submit)
        // The upload runs asynchronously. The next screen starting is the sign that it finished.
        waitUntil("the upload") { shadowOf(upload).peekNextStartedActivity() != null }
        // One contract, one card and no other photo, since the only photo in the third list was
        // deleted.
        assertEquals(listOf(1, 1, 0), listOf("contractPics", "cardPics", "otherPics").map { row(id).getJSONArray(it).size })

        val extras = follow(upload, CreateExServiceActivity::class.java)
        extras.findViewById<EditText>(R.id.jiaoQiangXian).setText("950")
        extras.findViewById<EditText>(R.id.shangPaiFeiYong).setText("500")
        click(extras, R.id.submit)
        val done = follow(extras, SubmitSucessActivity::class.java)
        // The success screen shows the number the server stored for the order.
        assertEquals("订单号：" + row(id).getString("no"), text(done, R.id.order_no))
        assertEquals("DAI_SHEN_HE", row(id).getString("status"))
        // User 1 gets exactly one ORDER_AUDIT message today, and it points at this order.
        assertEquals(id, messages(1, "ORDER_AUDIT").single().getIntValue("targetId"))
        click(done, R.id.order_detail)
        assertEquals("审核中", text(follow(done, CarOrderDetailActivity::class.java), R.id.btn))
    }

    @Test
    fun aDraftResumesAtTheStepItStopped() {
        // Each draft state maps to the screen that should follow it: an order that was only
        // created resumes at payment, a paid one at photos, and one with pictures at services.
        for ((step, screen) in listOf("create" to SelectPaymentActivity::class.java, "pay" to UploadDataActivity::class.java,
                "pictures" to CreateExServiceActivity::class.java)) {
            val detail = launch(CarOrderDetailActivity::class.java, "orderId" to order(step))
            click(detail, R.id.btn)
            val next = follow(detail, screen)
            // The payment screen receives 304800, which is the 324800 invoice price less the 20000
            // deposit.
            if (step == "create") assertEquals(304800.0, next.intent.getBundleExtra("bundle")!!.getDouble("priceTicket"), 0.0)
            if (step == "pictures") {
                // The toolbar's right button on the services screen submits the order without
                // extra services.
                click(next, R.id.toolbar_right_txt)
                follow(next, SubmitSucessActivity::class.java)
                assertEquals("DAI_SHEN_HE", server.list("orders").last().getString("status"))
            }
        }
    }

    @Test
    fun detailShowsTheOrderItsPhotosAndServices() {
        val id = order("DAI_SHEN_HE")
        val detail = launch(CarOrderDetailActivity::class.java, "orderId" to id)
        val shown = listOf(R.id.order_no, R.id.name, R.id.mobile, R.id.brand, R.id.brand_series, R.id.car_type, R.id.waiSe, R.id.neiSe,
                R.id.servName, R.id.other_config, R.id.price_ticket, R.id.price_ticket_dx, R.id.price_ticket_note, R.id.invoiceType,
                R.id.approach, R.id.price_first_batch, R.id.price_retainage, R.id.date_price_retainage, R.id.comment_batch,
                R.id.price_desposit, R.id.date_plan_transtion, R.id.delivery_location, R.id.point).map { text(detail, it) }
        // The approach and invoice type are shown as labels, not as the stored codes BATCH and
        // ELECTRONIC.
        assertEquals(listOf(row(id).getString("no"), "钱进", "13900000002", "奥迪", "A4L", "A4L 2026款 40 TFSI 时尚型", "冰川白", "黑色",
                "基础精品包 3000.0", "天窗", "324800.00", "叁拾贰万肆仟捌佰元整", "分期开票", "电子发票", "分批付款", "100000.0", "204800.0",
                "2027-01-15", "分两次", "20000.0", "2026-12-30", "城东旗舰店", "10"), shown)
        for (pics in listOf(R.id.rv_contractPics, R.id.rv_cardPics)) {
            assertTrue(detail.findViewById<KyushuRecyclerview>(pics).data.single().startsWith("http://api.example/uploads/"))
        }
        assertEquals("审核中", text(detail, R.id.btn))
        // While the order is under review, the button shows its state and has no click action.
        assertFalse(detail.findViewById<View>(R.id.btn).hasOnClickListeners())
        click(detail, R.id.toolbar_right_txt)
        val services = follow(detail, ServiceDetailActivity::class.java)
        assertEquals(listOf("950.0", "3000.0", "27000.0", "500.0"),
                listOf(R.id.jiaoQiangXian, R.id.cheSunXian, R.id.gouZhiShuiYuJi, R.id.shangPaiFeiYong).map { text(services, it) })
    }

    @Test
    fun eachLaterStateGivesItsButtonAndAnUnloadedDetailOpensNothing() {
        for ((state, label, screen) in listOf(Triple("DAI_PEI_CHE", "匹配车辆", PeiCheActivity::class.java),
                Triple("DAI_JIAO_CHE", "车辆交付", SubmitCarActivity::class.java), Triple("YI_WAN_CHENG", "已完成", null))) {
            server.reset()
            val detail = launch(CarOrderDetailActivity::class.java, "orderId" to order(state))
            assertEquals(label, text(detail, R.id.btn))
            click(detail, R.id.btn)
            // Both later screens get the order id under orderId. The completed state opens
            // nothing.
            if (screen != null) assertEquals(detail.carOrderDetail.id, follow(detail, screen).intent.getBundleExtra("bundle")!!.getInt("orderId"))
            else assertNull(shadowOf(detail).nextStartedActivity)
        }
        // Order 1 does not belong to this account, so its detail stays unloaded and the services
        // button starts nothing.
        loginAs("wangfang")
        val other = launch(CarOrderDetailActivity::class.java, "orderId" to 1)
        click(other, R.id.toolbar_right_txt)
        assertNull(shadowOf(other).nextStartedActivity)
    }

    @Test
    fun aRefusedOrderShowsItsReasonAndIsEditedAndResubmitted() {
        val id = order("YI_JU_JUE")
        val detail = launch(CarOrderDetailActivity::class.java, "orderId" to id)
        // Opening a refused order shows the refusal reason in a tip dialog.
        assertEquals("价格太低", tip())
        assertEquals("修改订单", text(detail, R.id.btn))
        click(detail, R.id.btn)
        val edit = follow(detail, CreateCarOrderActivity::class.java)
        // The edit screen is filled from the stored order, with prices formatted as money.
        assertEquals(listOf("钱进", "A4L 2026款 40 TFSI 时尚型", "外饰冰川白-内饰黑色", "基础精品包", "¥321800.00", "¥324800.00", "¥20000.00", "2026-12-30"),
                listOf(R.id.name, R.id.tv_car_type, R.id.tv_color, R.id.service, R.id.et_real_price, R.id.et_invoice_price,
                        R.id.et_deposit_price, R.id.tv_date_plan_trade).map { text(edit, it) })
        val real = edit.findViewById<EditText>(R.id.et_real_price)
        // Gaining and then losing focus recomputes the invoice price. The order's 3000 service is
        // still added to 321800.
        real.onFocusChangeListener.onFocusChange(real, true)
        real.onFocusChangeListener.onFocusChange(real, false)
        assertEquals("¥324800.00", text(edit, R.id.et_invoice_price)) // the order's service still counts
        edit.findViewById<EditText>(R.id.et_delivery_location).setText("城西体验店")
        click(edit, R.id.submit)
        assertEquals("城西体验店", row(id).getString("deliveryLocation"))
        val pay = follow(edit, SelectPaymentActivity::class.java)
        // The payment screen is prefilled with the stored first batch amount.
        assertEquals("100000.0", text(pay, R.id.price_first_batch))
        click(pay, R.id.toolbar_right_txt)
        val upload = follow(pay, UploadDataActivity::class.java)
        click(upload, R.id.toolbar_right_txt)
        val extras = follow(upload, CreateExServiceActivity::class.java)
        assertEquals("950.0", text(extras, R.id.jiaoQiangXian))
        click(extras, R.id.submit)
        follow(extras, SubmitSucessActivity::class.java)
        assertEquals("DAI_SHEN_HE", row(id).getString("status"))
        // Resubmitting clears the stored refusal reason.
        assertNull(row(id).getString("refuseReason"))
    }

    @Test
    fun anAuditorApprovesAnOrderFromItsMessage() {
        val id = order("DAI_SHEN_HE")
        loginAs("zhangwei")
        val messages = open(MessageOrderListActivity::class.java)
        // Position 1 is the first message, past the list header.
        row(messages.findViewById<RecyclerView>(R.id.rv), 1).performClick()
        settle()
        val approval = follow(messages, ApprovalOrderActivity::class.java)
        assertEquals(listOf(row(id).getString("no"), "奥迪", "李娜", "324800.00", "321800.00", "分批付款", "待审核"),
                listOf(R.id.order_no, R.id.car_brand, R.id.sales_consultant, R.id.price_invoicing, R.id.price_online, R.id.payment,
                        R.id.order_status).map { text(approval, it) })
        click(approval, R.id.agreen)
        follow(approval, ApprovalSuccessActivity::class.java)
        assertTrue(approval.isFinishing)
        // User 2 is told of the approval by exactly one message today that points at this order.
        assertEquals(id, messages(2, "ORDER_AUDIT_APPROVED").single().getIntValue("targetId"))
    }

    @Test
    fun aRefusalNeedsAReasonAndAnOrderNoLongerUnderReviewIsNotApproved() {
        val id = order("DAI_SHEN_HE")
        loginAs("zhangwei")
        val approval = launch(ApprovalOrderActivity::class.java, "data" to id)
        click(approval, R.id.disAgreen)
        val reason = follow(approval, DisagreenReasonActivity::class.java)
        // Submitting an empty reason only shows a toast.
        click(reason, R.id.submit)
        assertEquals("拒绝理由不能为空", toast())
        reason.findViewById<EditText>(R.id.content).setText("首付不足")
        click(reason, R.id.submit)
        back(reason, approval)
        assertTrue(approval.isFinishing)
        assertEquals("首付不足", row(id).getString("refuseReason"))
        assertEquals(id, messages(2, "ORDER_AUDIT_REFUSE").single().getIntValue("targetId"))

        // The order is already refused, so approving it fails. The toast appears, nothing starts
        // and the status stays YI_JU_JUE.
        click(approval, R.id.agreen)
        assertEquals("请求失败", toast())
        assertNull(shadowOf(approval).nextStartedActivity)
        assertEquals("YI_JU_JUE", row(id).getString("status"))
    }

    @Test
    fun carMatchingLinksAnOwnShopCarOrAsksTheOtherShopForOne() {
        fun matching(id: Int): PeiCheActivity {
            val detail = launch(CarOrderDetailActivity::class.java, "orderId" to id)
            click(detail, R.id.btn)
            return follow(detail, PeiCheActivity::class.java)
        }
        // lina's orders are for an A4L 冰川白/黑色: vehicle 1 stands in her shop, vehicle 3 in 城西体验店
        val own = order("DAI_PEI_CHE")
        val match = matching(own)
        // Both matching cars are listed, the one from the own shop first.
        assertEquals("以下为符合订单信息的库存车辆,共2辆车", text(match, R.id.tip))
        assertEquals(listOf(1, 3), match.data.map { it.vehicleId })
        row(match.findViewById(R.id.rv), 0).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("是否将该车与订单关联？", ask.findViewById<TextView>(R.id.select_content).text.toString())
        // Confirming links the car, and the order moves on to delivery.
        ask.findViewById<View>(R.id.select_ok).performClick()
        settle()
        assertEquals("配车成功", toast())
        assertEquals("DAI_JIAO_CHE", row(own).getString("status"))

        val other = order("DAI_PEI_CHE")
        val match2 = matching(other)
        // Vehicle 1 was taken by the first order, so only vehicle 3 from the other shop is left.
        assertEquals(listOf(3), match2.data.map { it.vehicleId })
        row(match2.findViewById(R.id.rv), 0).performClick()
        // A car from another shop opens a transfer request instead of the link dialog.
        val apply = follow(match2, ApplyDeploymentActivity::class.java)
        apply.findViewById<EditText>(R.id.reason).setText("本店无车")
        click(apply, R.id.confirm)
        back(apply, match2)
        assertTrue(match2.isFinishing)
        val transfer = server.list("transfers").last()
        // The request stores a PENDING transfer of vehicle 3 for this order.
        assertEquals(listOf(3L, other.toLong(), "PENDING"), listOf(transfer.getLong("vehicleId"), transfer.getLong("orderId"), transfer.getString("status")))
        assertEquals("调配中", text(launch(CarOrderDetailActivity::class.java, "orderId" to other), R.id.btn))
        // Changing the stored transfer to ACCEPTED brings the detail button back to matching.
        transfer["status"] = "ACCEPTED"
        assertEquals("匹配车辆", text(launch(CarOrderDetailActivity::class.java, "orderId" to other), R.id.btn))
    }

    @Test
    fun deliveryNeedsBothPhotoSetsAndCompletesTheOrder() {
        val id = order("DAI_JIAO_CHE")
        val detail = launch(CarOrderDetailActivity::class.java, "orderId" to id)
        click(detail, R.id.btn)
        val submit = follow(detail, SubmitCarActivity::class.java)
        click(submit, R.id.submit)
        // Delivery needs the decoration photos first and then the handover photos, and each
        // missing set has its own toast.
        assertEquals("装潢确认单不能为空", toast())
        photo("decoration.jpg"); photo("handover.jpg")
        row(submit.findViewById<KyushuRecyclerview>(R.id.rv1), 0).performClick()
        pick(submit, "decoration.jpg")
        click(submit, R.id.submit)
        assertEquals("交车确认单不能为空", toast())
        row(submit.findViewById<KyushuRecyclerview>(R.id.rv2), 0).performClick()
        pick(submit, "handover.jpg")
        submit.findViewById<EditText>(R.id.service_price).setText("1200")
        click(submit, R.id.submit)
        // Delivery is submitted asynchronously, and the screen finishes once it succeeds.
        waitUntil("the delivery") { submit.isFinishing }
        settle()
        assertEquals("交车成功", toast())
        assertEquals("YI_WAN_CHENG", row(id).getString("status"))
        // Each set holds exactly one photo.
        assertEquals(listOf(1, 1), listOf("decorationPics", "orderPics").map { row(id).getJSONArray(it).size })
        // User 1 gets one ORDER_JIAO_CHE message today for this order.
        assertEquals(id, messages(1, "ORDER_JIAO_CHE").single().getIntValue("targetId"))
        assertEquals("已完成", text(detail, R.id.btn))
    }

    @Test
    fun calculatorPageSetsTheTitleThroughTheBridgeAndBackWalksItsHistory() {
        val calc = open(CalculatorActivity::class.java)
        val web = calc.findViewById<WebView>(R.id.web)
        val page = "http://calculator.example/icar/"
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        // Fetches the loan page to check that it passes its own title to the android bridge.
        val loan = OkHttpClient().newCall(Request.Builder().url(page + "loan").build()).execute().body()!!.string()
        assertTrue(loan.contains("<title>贷款计算</title>") && loan.contains("android.getTitle(document.title)"))
        // History entries are pushed by hand so the shadow WebView has pages to go back through.
        shadowOf(web).pushEntryToHistory(page)
        fun toLoan() = web.webViewClient.shouldOverrideUrlLoading(web, page + "loan").also { shadowOf(web).pushEntryToHistory(page + "loan") }

        toLoan()
        (shadowOf(web).getJavascriptInterface("android") as CalculatorActivity.MyJavaScriptObject).getTitle("贷款计算")
        settle()
        assertEquals("贷款计算", text(calc, R.id.toolbar_title))
        click(calc, R.id.iv_back)
        // The back icon steps one page back and restores the calculator's title.
        assertEquals("销售计算器", text(calc, R.id.toolbar_title))
        toLoan()
        calc.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Two goBack calls have been made by now, one from the back icon and one from the back
        // key, and the screen stays open.
        assertEquals(2, shadowOf(web).goBackInvocations)
        assertFalse(calc.isFinishing)
        calc.onBackPressed()
        // A plain back press finishes the screen.
        assertTrue(calc.isFinishing)
    }
}
