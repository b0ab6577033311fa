/*
 * Tests of the training area: the list with its video, text and attachment rows, their detail
 * screens, the exam started from a detail screen, and announcements reached from the home screen.
 * list() logs in and opens the list; tap() clicks a data row and follows the screen it starts.
 * submit() taps the toolbar's right text and settles. exam() goes from the first row's video to
 * the exam and picks answers by letter. Results are checked on screen, in toasts and in the
 * server's stored rows and call log.
 */
package com.raldator.aiche_fenxiao

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import com.raldator.aiche_fenxiao.activity.*
import com.raldator.aiche_fenxiao.bean.Train
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

class TrainingTest : AppTest() {

    private fun list(): TrainingActivity {
        loginAs()
        return open(TrainingActivity::class.java)
    }

    /** Taps data row i (the refresh header is row 0) and follows the screen it starts. */
    private fun <T : Activity> tap(training: TrainingActivity, i: Int, cls: Class<T>): T {
        row(training.findViewById(R.id.rv), i + 1).performClick()
        return follow(training, cls)
    }


    private fun submit(a: Activity) {
        // The toolbar's right text is the action on the video and attachment screens, where it
        // opens the exam, and on the exam itself, where it sends the answers.
        a.findViewById<View>(R.id.toolbar_right_txt).performClick()
        settle()
    }

    /** The exam of the video training, answered row by row with the given letters (null = left open). */
    private fun exam(vararg picks: String?): AnswerQuestionActivity {
        val video = tap(list(), 0, TrainingVideoDetailActivity::class.java)
        submit(video)
        val exam = follow(video, AnswerQuestionActivity::class.java)
        val rv = exam.findViewById<RecyclerView>(R.id.rv)
        // Any letter other than A, B or C has no entry here, so the !! on the next line throws.
        val ids = mapOf("A" to R.id.answerA, "B" to R.id.answerB, "C" to R.id.answerC)
        // The index of each pick is the question row; a null pick leaves that question unanswered.
        picks.forEachIndexed { i, p -> if (p != null) row(rv, i).findViewById<View>(ids[p]!!).performClick() }
        return exam
    }

    @Test
    fun listPagesItsThreeRowKindsAndATapOpensTheScreenOfTheType() {
        // Ten older text trainings are dated before the seeded ones. Together with the three
        // seeded rows they make 13, more than one page of 10.
        for (i in 1..10) {
            server.insert("trainings", JSONObject(mapOf("type" to "TEXT", "title" to "旧资料$i", "content" to "c", "createAt" to "2025-01-%02dT08:00:00".format(i))))
        }
        val training = list()
        val rv = training.findViewById<RecyclerView>(R.id.rv)
        assertEquals(10, training.data.size)
        // Row 1, a video, shows only title and date. Row 2, a text, also shows its content. Row 3
        // is the attachment.
        assertEquals(listOf("新车型产品知识", "2026-03-10"), texts(row(rv, 1)))
        assertEquals(listOf("销售话术要点", "接待客户时先了解需求，再推荐车型。", "2026-03-08"), texts(row(rv, 2)))
        assertEquals("金融方案说明", texts(row(rv, 3))[0])

        tap(training, 0, TrainingVideoDetailActivity::class.java)
        tap(training, 1, TrainingTextDetailActivity::class.java)
        val web = tap(training, 2, TrainingWebActivity::class.java)
        // The attachment screen gets its Train as a serializable under "data" inside the "bundle"
        // extra.
        assertEquals("金融方案说明", (web.intent.getBundleExtra("bundle")!!.getSerializable("data") as Train).title)

        // scrolling to the end of a short list loads the next page
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 800)
        rv.scrollBy(0, 100000)
        settle()
        // The second page adds the last three rows. They are ordered newest first, so the oldest
        // extra row ends up at index 12.
        assertEquals(13, training.data.size)
        assertEquals("旧资料1", training.data[12].title)
    }

    @Test
    fun videoScreenGetsTheServedVideoAndBackLeavesFullscreenFirst() {
        val video = tap(list(), 0, TrainingVideoDetailActivity::class.java)
        assertEquals("新车型产品知识", text(video, R.id.name))
        assertEquals("2026-03-10 09:30:00", text(video, R.id.time))
        assertEquals("介绍新车型的动力、配置和卖点。", text(video, R.id.content))
        val player = video.findViewById<JCVideoPlayerStandard>(R.id.video)
        assertEquals("http://api.example/uploads/videos/training.mp4", player.url)
        // the player fetches it without the app's token
        assertArrayEquals(File("stubs/server/videos/training.mp4").readBytes(), URL(player.url).readBytes())

        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true // the not-on-wifi warning was already accepted
        player.startButton.performClick()
        player.fullscreenButton.performClick()
        // A fullscreen player is the second floor; it stays null while playback is inline.
        assertTrue(JCVideoPlayerManager.getSecondFloor() != null)
        Thread.sleep(350)
        // The first back only leaves fullscreen and keeps the screen open; the second back
        // finishes it.
        video.onBackPressed()
        assertNull(JCVideoPlayerManager.getSecondFloor())
        assertFalse(video.isFinishing)
        Thread.sleep(350)
        video.onBackPressed()
        assertTrue(video.isFinishing)
    }

    @Test
    fun textAndAttachmentScreensShowTitleDateAndContent() {
        val training = list()
        val textScreen = tap(training, 1, TrainingTextDetailActivity::class.java)
        assertEquals(listOf("销售话术要点", "2026-03-08 14:00:00", "接待客户时先了解需求，再推荐车型。"),
                listOf(text(textScreen, R.id.name), text(textScreen, R.id.time), text(textScreen, R.id.content)))
        val web = tap(training, 2, TrainingWebActivity::class.java)
        assertEquals("金融方案说明", text(web, R.id.name))
        assertEquals("2026-03-05 10:00:00", text(web, R.id.time))
        // The attachment's content goes into the WebView through loadDataWithBaseURL, read back
        // here through the shadow.
        assertEquals("首付两成，分期三年，利率以银行审批为准。", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data)
        submit(web)
        follow(web, AnswerQuestionActivity::class.java)
    }

    @Test
    fun examSendsTheShareOfRightAnswersAndShowsIt() {
        // The right answers are B, A, C, as the 100 of the second try shows. Two of three right
        // gives 2 × 100 / 3 = 66, truncated.
        val exam = exam("B", "A", "A")
        assertEquals("新车型的发动机排量是？", texts(row(exam.findViewById(R.id.rv), 0))[0])
        submit(exam)
        // single() also asserts that exactly one answer row exists.
        val answer = server.list("answers").single()
        assertEquals(listOf(1L, 1L, 66L), listOf(answer.getLong("userId"), answer.getLong("trainingId"), answer.getLong("passRate")))
        assertTrue(exam.isFinishing)
        assertEquals("正确率66%", text(follow(exam, AnswerReasultActivity::class.java), R.id.passRate))

        // a second try replaces the user's result
        submit(exam("B", "A", "C"))
        assertEquals(100, server.list("answers").single().getIntValue("passRate"))
    }

    @Test
    fun unansweredQuestionsAndARefusedSaveKeepTheExamOpen() {
        val exam = exam("B", null, "C")
        // The call log is cleared so that the emptiness check covers only this submit.
        server.calls.clear()
        submit(exam)
        assertEquals("请完成所有题目后再提交", toast())
        // An unanswered question is refused on the device, before any request is sent.
        assertTrue(server.calls.isEmpty())

        row(exam.findViewById(R.id.rv), 1).findViewById<View>(R.id.answerA).performClick()
        // The exam belongs to training 1, as the stored trainingId showed above. Removing it makes
        // the save fail, so the toast shows, the screen stays and no answer is stored.
        server.delete("trainings", 1)
        submit(exam)
        assertEquals("提交失败", toast())
        assertFalse(exam.isFinishing)
        assertTrue(server.list("answers").isEmpty())
    }

    @Test
    fun announcementsFromTheHomeScreenListAndOpenOne() {
        loginAs()
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.ad).performClick()
        val list = follow(main, AnnoucenmentListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        // Row 0 shows title, summary and date; the tapped row's detail shows its full content.
        assertEquals(listOf("三月销售冠军揭晓", "恭喜城东旗舰店张伟获得三月销售冠军。", "2026-03-31"), texts(row(rv, 0)))
        row(rv, 1).performClick()
        val detail = follow(list, AnnouncementDetailActivity::class.java)
        assertEquals(listOf("系统升级通知", "2026-03-20", "本周六晚十点至十二点系统升级，暂停使用。"),
                listOf(text(detail, R.id.name), text(detail, R.id.time), text(detail, R.id.content)))
    }
}
