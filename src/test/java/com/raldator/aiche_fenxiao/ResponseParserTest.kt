/*
 * Tests parseNetworkResponse of the single, list and paged response callbacks, feeding them OkHttp
 * responses built in memory. Each anonymous callback only fills in empty onResponse and onError,
 * so parsing can be called directly with the bean class. The cases cover a body that is not JSON,
 * an envelope without result, and a paged result that lacks one of its keys.
 */
package com.raldator.aiche_fenxiao

import com.raldator.aiche_fenxiao.bean.Setting
import com.raldator.aiche_fenxiao.bean.SystemMessage
import com.raldator.aiche_fenxiao.bean.Token
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ResponseParserTest : AppTest() {
    /**
     * OkHttp's builder needs a request and a protocol to build a Response. Only the status and the
     * JSON body matter to the parsers.
     */
    private fun response(status: Int, body: String) = Response.Builder().request(Request.Builder().url("http://api.example/x").build())
            .protocol(Protocol.HTTP_1_1).code(status).message("m").body(ResponseBody.create(MediaType.parse("application/json"), body)).build()

    private val single = object : APIResponseCallback<Token>(Token::class.java) {
        override fun onResponse(response: ResponseWrapper<Token>?, id: Int) {}
        override fun onError(call: Call?, e: Exception?, id: Int) {}
    }
    private val list = object : APIResponseListCallback<Setting>(Setting::class.java) {
        override fun onResponse(response: ResponseListWrapper<Setting>?, id: Int) {}
        override fun onError(call: Call?, e: Exception?, id: Int) {}
    }
    private val paged = object : APIResponseListResultCallback<SystemMessage>(SystemMessage::class.java) {
        override fun onResponse(response: ResponseLisrResultWrapper<SystemMessage>?, id: Int) {}
        override fun onError(call: Call?, e: Exception?, id: Int) {}
    }

    @Test
    fun aBodyThatIsNotJsonKeepsTheHttpStatus() {
        // When the body cannot be read as JSON, the wrapper takes the HTTP status as its code,
        // here 502, and leaves message and result null. The list callback does the same with 404.
        val r = single.parseNetworkResponse(response(502, "<html>bad gateway</html>"), 0)
        assertEquals(502, r.code)
        assertNull(r.message)
        assertNull(r.result)
        assertEquals(404, list.parseNetworkResponse(response(404, "not found"), 0).code)
    }

    @Test
    fun aMissingResultLeavesCodeAndMessage() {
        // The code and message come from the envelope even without a result, so a login error
        // keeps 1001 and its text.
        val r = single.parseNetworkResponse(response(200, """{"code":1001,"message":"用户名或密码错误"}"""), 0)
        assertEquals(1001, r.code)
        assertEquals("用户名或密码错误", r.message)
        assertNull(r.result)
        assertNull(list.parseNetworkResponse(response(200, """{"code":200,"message":"ok"}"""), 0).result)
    }

    @Test
    fun aPagedResultNeedsAllFourKeys() {
        val r = paged.parseNetworkResponse(response(200,
                """{"code":200,"message":"ok","result":{"page":2,"size":10,"total":25,"rows":[{"id":7,"title":"t","read":true}]}}"""), 0)
        assertEquals(2, r.result.page)
        assertEquals(25, r.result.total)
        assertEquals("t", r.result.rows[0].title)
        assertEquals(true, r.result.rows[0].read)
        // With page, size and rows but no total, the whole result is dropped to null while the
        // code stays 200.
        val noTotal = paged.parseNetworkResponse(response(200, """{"code":200,"message":"ok","result":{"page":1,"size":10,"rows":[]}}"""), 0)
        assertEquals(200, noTotal.code)
        assertNull(noTotal.result)
    }
}
