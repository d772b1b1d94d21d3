/*
 * Robolectric tests that drive TCVideoRecordActivity from outside, through its private state. Each
 * activity is opened the way another screen would open it: a plain Activity calls
 * TCVideoRecordActivity.start, and the intent that call fires is built into the activity under
 * test. The private fields sdkStarted, recorder, orientationListener and recordListener are read
 * by reflection. Recorder events are fed to the activity by calling its recordListener directly,
 * because startRecord here is refused by the licence check and produces no take.
 */
package com.tencent.wegame.videorecord

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.provider.MediaStore
import android.view.OrientationEventListener
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.tencent.ugc.TXRecordCommon
import com.tencent.ugc.TXUGCRecord
import com.tencent.wegame.R
import com.tencent.wegame.autoplay.ScreenOrientation
import com.tencent.wegame.autoplay.StorageUtil
import com.tencent.wegame.videopreview.PreviewParams
import com.tencent.wegame.videopreview.wegame.WeGameVideoPreviewActivity
import com.tencent.wegame.videorecord.config.RecordConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.Wait
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TCVideoRecordActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Gives the created activity itself; with granted false the activity starts without the three
     * permissions and has to ask for them.
     */
    private fun open(granted: Boolean = true) = start(granted).get()

    private fun start(granted: Boolean = true): ActivityController<TCVideoRecordActivity> {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // start needs a calling activity; the intent it launches is taken with
        // nextStartedActivity, so whatever extras start puts in it reach the activity under test.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        TCVideoRecordActivity.start(caller, "moment", RecordConfig.Builder().build())
        return Robolectric.buildActivity(TCVideoRecordActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
    }

    /**
     * Reads a field declared on TCVideoRecordActivity itself, not an inherited one; the cast is
     * unchecked, so a wrong T fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> TCVideoRecordActivity.field(name: String): T =
        TCVideoRecordActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    private fun TCVideoRecordActivity.listener() = field<TXRecordCommon.ITXVideoRecordListener>("recordListener")

    @Test
    fun recordScreenPreviewsIsRefusedByTheLicenceAndAsksBeforeDiscarding() {
        val controller = start()
        val activity = controller.get()
        // True only once setup, with the permissions granted, has started the recording SDK.
        assertTrue(activity.field<Boolean>("sdkStarted"))
        val recorder = activity.field<Any>("recorder")
        // A device turned to 80 degrees gives reverse landscape, and the controls then stack
        // vertically.
        activity.field<OrientationEventListener>("orientationListener").onOrientationChanged(80)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.requestedOrientation)
        assertEquals(LinearLayout.VERTICAL, activity.findViewById<LinearLayout>(R.id.record_controls)!!.orientation)
        // the screen turns: the activity handles it itself, so the recorder and its parts stay
        controller.configurationChange(Configuration(activity.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
            screenWidthDp = 480
            screenHeightDp = 320
        })
        // Robolectric's configurationChange recreates the activity unless it declares that it
        // handles the change, so the same instance and recorder show that it does.
        assertSame(activity, controller.get())
        assertSame(recorder, activity.field<Any>("recorder"))
        // 270 degrees counts as landscape, while 180 counts as portrait.
        assertEquals(ScreenOrientation.LANDSCAPE, ScreenOrientation.fromDegree(270))
        assertEquals(ScreenOrientation.PORTRAIT, ScreenOrientation.fromDegree(180))

        // startRecord answers -4 from the licence check, and the activity turns that into this
        // toast.
        activity.findViewById<View>(R.id.record_button)!!.performClick()
        assertEquals("Recording is not licensed on this device", ShadowToast.getTextOfLatestToast())
        // after the refused take the screen turns again and the recorder reports to it again
        activity.field<OrientationEventListener>("orientationListener").onOrientationChanged(0)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        // Reads TXUGCRecord's private listener field to check that the activity registered its own
        // listener on the recorder again.
        assertSame(activity.listener(), TXUGCRecord::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(recorder))

        // 2600 ms shows as 00:02, so the 600 ms left over are dropped, not rounded up.
        activity.listener().onRecordProgress(2600)
        assertEquals("00:02", activity.findViewById<android.widget.TextView>(R.id.record_time)!!.text.toString())
        // With recorded progress, back opens a confirm dialog instead of finishing; only its
        // positive button closes the screen.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(activity.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Finishing may come from posted or background work, so the main looper is run until it
        // happens.
        Wait.until { activity.isFinishing }

        // A new activity with no progress finishes at once on back, with no dialog.
        val fresh = open()
        fresh.onBackPressed()
        assertTrue(fresh.isFinishing)
    }

    @Test
    fun refusedPermissionsCloseTheScreen() {
        val activity = open(granted = false)
        val request = shadowOf(activity).lastRequestedPermission
        // The activity asks with request code 100; answering every permission with denied closes
        // it.
        assertEquals(100, request.requestCode)
        activity.onRequestPermissionsResult(100, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun completedTakeGoesToTheGalleryAndThePreviewWhoseConfirmClosesTheScreen() {
        val activity = open()
        // The file has to exist under the app's video output directory, so its parent folders are
        // created first.
        val video = File(StorageUtil.getVideoOutputDir(), "take.mp4").apply { parentFile!!.mkdirs(); writeText("video") }
        // retCode 0 is the successful case; the cover path is the video path with .jpg in place of
        // .mp4.
        activity.listener().onRecordComplete(TXRecordCommon.TXRecordResult().apply {
            retCode = 0
            videoPath = video.path
            coverPath = video.path.replace(".mp4", ".jpg")
        })

        // A completed take is inserted into the external video MediaStore.
        val inserted = shadowOf(app.contentResolver).insertStatements.map { it.uri }
        assertTrue(MediaStore.Video.Media.EXTERNAL_CONTENT_URI in inserted)
        val preview = shadowOf(activity).nextStartedActivity
        // The preview gets the take's path in a PreviewParams extra named params.
        assertEquals(video.path, (preview.getSerializableExtra("params") as PreviewParams).videoPath)
        val previewActivity = Robolectric.buildActivity(WeGameVideoPreviewActivity::class.java, preview).setup().get()
        // Confirming in the preview finishes the preview and also the record screen behind it.
        previewActivity.findViewById<View>(R.id.preview_confirm)!!.performClick()
        Wait.until { activity.isFinishing }
        assertTrue(previewActivity.isFinishing)
    }
}
