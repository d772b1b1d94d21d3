/*
 * Opens PublishMomentActivity through its deep link and checks posting end to end against a stub
 * server provided by StubServerRule. Each test types into the screen's EditTexts, clicks publish
 * and reads the latest toast. Waiting is done with Wait.until on visible results, such as the
 * activity finishing or a toast appearing. The tests cover an image post with a prefilled topic, a
 * recorded video delivered through EventBus and uploaded with a progress dialog, local input
 * checks in the order they are applied, a server refusal followed by the back-key confirmation
 * dialog, and category tags fetched when the link gives none.
 */
package com.tencent.wegame.publish.moment

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.im.common.CachePolicy
import com.google.gson.JsonArray
import com.tencent.wegame.core.ProtocolFactory
import com.tencent.wegame.core.widget.UploadProgressDialog
import com.tencent.wegame.event.EventCenter
import com.tencent.wegame.publish.R
import com.tencent.wegame.publish.moment.type.GetGameMomentCategoryTagListProtocol
import com.tencent.wegame.publish.moment.type.GetGameMomentCategoryTagResult
import com.tencent.wegame.publish.moment.type.Param
import com.tencent.wegame.service.business.cloudvideo.RecordSuccessEvent
import com.tencent.wegamex.service.business.SessionServiceProtocol
import core.service.router.registry.ServiceLocator
import lib.net.request.Callback
import lib.net.request.NetworkRequests
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import stubserver.StubServer
import testutil.Net
import testutil.StubServerRule
import testutil.Wait
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PublishMomentActivityTest {

    /**
     * Gives each test its own stub server that answers the screen's requests and stores posted
     * moments.
     */
    @get:Rule
    val stub = StubServerRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Wi-Fi is reported before every test, so only the last check in inputIsCheckedBeforePosting
     * sees no network.
     */
    @Before
    fun setUp() = Net.set(app, ConnectivityManager.TYPE_WIFI)

    private fun open(query: String): PublishMomentActivity {
        // Query parameters from each test are added to the publish_moment link as given.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("gamehelper://publish_moment?$query"))
        // Fails early if the manifest does not route the link to PublishMomentActivity.
        assertEquals(PublishMomentActivity::class.java.name,
            app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(PublishMomentActivity::class.java, intent).setup().get()
    }

    /**
     * Replaces the whole text of the view, so each call overwrites what was typed before.
     */
    private fun PublishMomentActivity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    private fun PublishMomentActivity.publish(): String? {
        // Lets 600 ms of delayed main-thread work run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        findViewById<View>(R.id.commit_publish)!!.performClick()
        // Returns the newest toast, which may still be an earlier one if this click showed none.
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun deepLinkedPostWithImagesIsPublishedAndTheScreenCloses() {
        // Two real files in the cache directory, so the screen can read and upload them.
        val images = listOf("a", "b").map { File(app.cacheDir, "$it.png").apply { writeText("image $it") }.path }
        // img_paths is a JSON array of quoted paths, URI-encoded so commas and quotes survive in
        // the query.
        val activity = open("game_id=26&game_category_id=1&category_name=Strategy&topics=[\"Tips\"]&img_paths=" +
            Uri.encode(images.joinToString(",", "[", "]") { "\"$it\"" }))
        // The topic from the link is prefilled as "#Tips# " before any typing.
        assertEquals("#Tips# ", activity.findViewById<EditText>(R.id.edit_content)!!.text.toString())
        var published = 0
        // Counts "PublishMomentSuccess" events so the test can check the success is announced
        // exactly once.
        EventCenter.getInstance().register("PublishMomentSuccess", Runnable { published++ })

        activity.type(R.id.edit_content, "#Tips# Nice match")
        activity.publish()
        Wait.until { activity.isFinishing }

        assertEquals("Posted", ShadowToast.getTextOfLatestToast())
        assertEquals(1, published)
    }

    @Test
    fun recordedVideoIsUploadedWithProgressThenPosted() {
        // Granting storage reading lets the recorded file be read without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = open("game_id=26")
        // A 200 KiB file, small enough to pass the size check.
        val video = File(app.cacheDir, "take.mp4").apply { writeBytes(ByteArray(200 * 1024)) }
        // The screen takes the recorded video from this EventBus event.
        EventBus.getDefault().post(RecordSuccessEvent(video.path, "", 12000))
        activity.type(R.id.edit_title, "Great goal")
        activity.publish()
        // Taken right after the click, while the upload dialog is the latest shown.
        val progress = ShadowDialog.getLatestDialog() as UploadProgressDialog
        Wait.until { activity.isFinishing }

        // The dialog's text has reached 100% by the time the screen closes.
        assertEquals("100%", progress.progressText.text.toString())
        assertEquals("Posted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun inputIsCheckedBeforePosting() {
        val activity = open("game_id=26")
        // With nothing typed, the first check refuses the post.
        assertEquals("Write something first", activity.publish())
        // 2001 characters is one past the allowed length.
        activity.type(R.id.edit_content, "x".repeat(2001))
        assertEquals("The text is too long", activity.publish())
        // A text made only of topics is refused.
        activity.type(R.id.edit_content, "#Tips# #News#")
        assertEquals("Add some text besides the topics", activity.publish())

        val video = File(app.cacheDir, "take.mp4")
        // 314572800 bytes is 300 × 1024 × 1024; at exactly that size the size check passes, so the
        // title check, with "Goal" at four characters, is the one that fails.
        RandomAccessFile(video, "rw").use { it.setLength(314572800) }
        EventBus.getDefault().post(RecordSuccessEvent(video.path, "", 12000))
        activity.type(R.id.edit_title, "Goal")
        assertEquals("A video title needs 5 to 25 characters", activity.publish())
        // One byte more than 300 MiB, now with a valid title, so the size check is what fails.
        RandomAccessFile(video, "rw").use { it.setLength(314572801) }
        activity.type(R.id.edit_title, "Great goal")
        assertEquals("The video is larger than 300 MB", activity.publish())

        // With no network reported, every local check passes and the network check refuses the
        // post.
        Net.set(app, null)
        assertEquals("No network connection", activity.publish())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun serverRefusalIsShownAndBackAsksBeforeDroppingTheDraft() {
        // The stub server refuses game 99, and the screen shows its message as a toast.
        val activity = open("game_id=99")
        activity.type(R.id.edit_content, "Hello")
        activity.publish()
        Wait.until { ShadowToast.getTextOfLatestToast() == "Unknown game 99" }

        // Back with a draft asks for confirmation instead of closing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button dismisses the dialog and keeps the screen open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Wait.until { !dialog.isShowing }
        assertFalse(activity.isFinishing)
        // The positive button of the next dialog drops the draft and finishes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Wait.until { activity.isFinishing }
    }

    @Test
    fun categoryTagsAreFetchedWhenTheLinkLacksThemAndTheFirstGoesWithThePost() {
        // The link gives no category, so the screen fetches the tag list itself.
        val activity = open("game_id=26")
        val userId = ServiceLocator.get(SessionServiceProtocol::class.java).getUserId()
        // Builds the same tag-list request the screen makes, to read its result from the cache.
        val call = ProtocolFactory.get(ProtocolFactory.ProtocolType.PROFILE).create(GetGameMomentCategoryTagListProtocol::class.java)
            .getCategoryTagList(Param(userId, mutableListOf("26"), 1, 1))
        var tags: List<String>? = null
        // CacheOnly succeeds only once the screen's own request has filled the cache, so the check
        // is retried until tags is set.
        Wait.until {
            NetworkRequests.instance.execute(call, CachePolicy.CacheOnly, object : Callback<GetGameMomentCategoryTagResult> {
                override fun onSuccess(call: Call<GetGameMomentCategoryTagResult>, response: GetGameMomentCategoryTagResult) {
                    tags = response.getGameMomentCategoryTagList().map { it.name }
                }

                override fun onFailure(call: Call<GetGameMomentCategoryTagResult>, errCode: Int, errMsg: String, error: Throwable?) {}
            })
            tags != null
        }
        assertEquals(listOf("Strategy", "Highlights"), tags)

        activity.type(R.id.edit_content, "Hello")
        activity.publish()
        Wait.until { activity.isFinishing }
        // Reads the stub server's private moments list by reflection to see what was posted.
        val stored = StubServer::class.java.getDeclaredField("moments").apply { isAccessible = true }.get(stub.server) as JsonArray
        // Exactly one moment was stored, and it carries category_id "1".
        assertEquals("1", stored.single().asJsonObject["category_id"].asString)
    }
}
