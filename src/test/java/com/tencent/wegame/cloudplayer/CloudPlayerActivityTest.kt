/*
 * Drives CloudPlayerActivity through Robolectric with an intent that carries a VideoInfo under the
 * "videoInfo" extra, or carries nothing. With a video, it waits until playback has advanced and
 * checks the progress plugin's time text and the video layout's single child. Back handling
 * depends on orientation: in landscape the first back asks for portrait and keeps the screen,
 * while in portrait back finishes it. Without video info the activity finishes during creation.
 */
package com.tencent.wegame.cloudplayer

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tencent.wegame.cloudplayer.view.progressbar.ProgressBarPlugin
import com.tencent.wegame.service.business.videoplayer.VideoInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.Net
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CloudPlayerActivityTest {

    /**
     * Puts the extra only when withInfo is true, which lets the second test launch with no video
     * at all.
     */
    private fun intent(withInfo: Boolean) = Intent(ApplicationProvider.getApplicationContext(), CloudPlayerActivity::class.java).apply {
        if (withInfo) putExtra("videoInfo", VideoInfo("http://127.0.0.1/video.mp4"))
    }

    @Test
    fun screenPlaysTheVideoItIsGivenAndBackGoesToTheController() {
        // Network is set to Wi-Fi before launch so playback starts as soon as the activity is set
        // up.
        Net.set(ApplicationProvider.getApplicationContext(), ConnectivityManager.TYPE_WIFI)
        val activity = Robolectric.buildActivity(CloudPlayerActivity::class.java, intent(true)).setup().get()
        // Advances the main looper's clock by five seconds, which the time text below reads as
        // 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        val root = activity.findViewById<android.view.ViewGroup>(IdRes.videoplayer_rootview)
        // single() fails unless the root holds exactly one ProgressBarPlugin.
        val progress = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<ProgressBarPlugin>().single()
        // Shows a five-second position against a 60-second duration.
        assertEquals("00:05 / 01:00", progress.timeView.text.toString())
        assertEquals(1, activity.findViewById<android.view.ViewGroup>(IdRes.video_layout).childCount)

        // Switches the configuration to landscape so the first back press takes the orientation
        // path.
        RuntimeEnvironment.setQualifiers("+land")
        activity.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertFalse(activity.isFinishing)
        // Back in portrait, the same back press finishes the activity.
        RuntimeEnvironment.setQualifiers("+port")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun screenWithoutVideoInfoCloses() {
        // Only create() runs, so the activity is already finishing during onCreate when the extra
        // is missing.
        val activity = Robolectric.buildActivity(CloudPlayerActivity::class.java, intent(false)).create().get()
        assertTrue(activity.isFinishing)
    }
}
