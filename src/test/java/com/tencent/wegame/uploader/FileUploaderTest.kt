/*
 * Uses the FileUploaderServiceProtocol from the ServiceLocator against the StubServerRule server.
 * It checks that image uploads report per-path progress, list paths that fail and return URLs
 * whose downloads match the files. A single file upload reports byte progress and success once
 * storage reading is granted. When the permission is refused, only a toast appears, no callback
 * fires and nothing is stored. Uploaded content is checked by fetching the returned URLs with
 * OkHttp.
 */
package com.tencent.wegame.uploader

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.tencent.wegame.R
import com.tencent.wegame.service.business.upload.UploadCallback
import com.tencent.wegame.service.business.upload.UploadResult
import com.tencent.wegame.service.business.upload.UploadTask
import com.tencent.wegame.upload.FileUploaderServiceProtocol
import core.service.router.registry.ServiceLocator
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.Rule
import testutil.StubServerRule
import testutil.Wait
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileUploaderTest {

    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The uploader under test, resolved the same way the app resolves it.
     */
    private val service = ServiceLocator.get(FileUploaderServiceProtocol::class.java)
    /**
     * Records progress and results from both kinds of callback in order.
     */
    private val events = ArrayList<String>()

    private val fileCallback = object : UploadTask.Callback {
        override fun onProgress(sent: Long, total: Long) { events.add("progress $sent/$total") }
        override fun onSuccess(url: String, size: Long) { events.add("success $size $url") }
        override fun onFailure(code: Int, msg: String) { events.add("failure $code $msg") }
    }

    private fun file(name: String, text: String) = File(app.cacheDir, name).apply { writeText(text) }

    /**
     * Fetches a URL and returns the body as text, to compare with what was written.
     */
    private fun download(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.string()

    @Test
    fun imagesAreUploadedAndReported() {
        // The middle path names a file that does not exist.
        val paths = mutableListOf(file("a.jpg", "image a").path, app.cacheDir.path + "/missing.jpg", file("b.jpg", "image b").path)
        var result: UploadResult? = null
        service.uploadImages(app, "my post", paths, "26", object : UploadCallback<UploadResult> {
            override fun onProgress(finished: Int, total: Int) { events.add("$finished/$total") }
            override fun onComplete(uploaded: UploadResult) {
                events.add("done")
                result = uploaded
            }
        })
        Wait.until { result != null }

        // Progress counts every path, including the missing one, before done arrives.
        assertEquals(listOf("1/3", "2/3", "3/3", "done"), events)
        // Only the missing path is listed as failed.
        assertEquals(listOf(paths[1]), result!!.failedPaths)
        // URLs exist only for the two real files and keep their order.
        assertEquals(listOf("image a", "image b"), result!!.urls.map { download(it) })
    }

    @Test
    fun fileIsUploadedWhenStorageMayBeRead() {
        // With storage reading granted, the upload starts without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        service.uploadFile(activity, file("clip.mp4", "video bytes").path, fileCallback)
        Wait.until { events.any { it.startsWith("success") } }

        // The file text "video bytes" is 11 bytes, so the first progress is 11/11.
        assertEquals("progress 11/11", events.first())
        // The URL is the last word of the success line.
        val url = events.last().substringAfterLast(' ')
        assertEquals("success 11 $url", events.last())
        assertEquals("video bytes", download(url))
    }

    @Test
    fun refusedPermissionShowsTheToastAndUploadsNothing() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        service.uploadFile(activity, file("clip.mp4", "video bytes").path, fileCallback)
        // Without a grant, the uploader has requested the permission, and this reads that request.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        Wait.until { true }

        assertEquals(app.getString(R.string.file_uploader_service), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), events)
        // The stub server has nothing at files/1-clip.mp4, so nothing was stored.
        assertEquals(404, OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "files/1-clip.mp4").build()).execute().code())
    }
}
