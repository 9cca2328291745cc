/*
 * Calls run() directly, so the download runs on the test thread and the callback record is
 * complete when it returns; the file path on the test server must end in exactly one failure call,
 * with no progress and no success.
 */
package com.vallavan.rdskj.ui.yinsi

import com.vallavan.rdskj.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class DownLoadThreadTest : AppTest() {

    @Test
    fun aDownloadTheServerRefusesIsReportedAsFailed() {
        val calls = mutableListOf<String>()
        DownLoadThread(server.url() + "/files/app.apk", object : DownloadCallback<Any> {
            override fun percentage(percentage: String) { calls.add("percentage") }
            override fun success(path: String) { calls.add("success") }
            override fun failure(msg: String?) { calls.add("failure") }
        }).run()
        assertEquals(listOf("failure"), calls)
    }
}
