/*
 * Exercises two player implementations, TvkVideoPlayer and TCloudVideoPlayer, on a fresh activity
 * and FrameLayout with Wi-Fi reported. Time is driven by idling the main looper, so positions and
 * completion follow the idled milliseconds. Play reports are counted from logcat lines tagged
 * "Report". The TVK test covers playing by vid, by URL and with an empty URL. The TCloud test
 * covers millisecond duration with seek rounded to whole seconds, choosing among several
 * definitions, error state, and isolation of a released player.
 */
package com.tencent.wegame.player.player

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.FrameLayout
import com.tencent.wegame.service.business.videoplayer.VideoType
import com.tencent.wegame.videoplayer.common.player.PlayVideoInfo
import com.tencent.wegame.videoplayer.common.player.PlayerStates.PlayerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testutil.Net
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayersTest {

    private lateinit var activity: Activity
    private lateinit var box: FrameLayout

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        box = FrameLayout(activity)
        // Reports Wi-Fi so both players open their sources without any network refusal.
        Net.set(activity, ConnectivityManager.TYPE_WIFI)
    }

    /**
     * Advances the main looper clock by ms, which moves playback position by the same amount.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Counts log lines containing the play event name, so every started play adds one.
     */
    private fun playReports() = ShadowLog.getLogsForTag("Report").count { "framework_video_video_play" in it.msg }

    @Test
    fun tvkPlaysByVidAndUrlAndOpensNothingForAnEmptyUrl() {
        val player = TvkVideoPlayer(activity)
        // Attaching adds exactly one view into the box.
        player.attachToLayout(activity, box)
        assertEquals(1, box.childCount)
        player.setAutoPlay(true)
        player.setDataSource("vid-1", VideoType.VIDEO_TYPE_VOD)
        // Autoplay was set first, so the source prepares and starts within this idle.
        idle()
        assertEquals(PlayerState.VIDEO_PREPARED, player.getState())
        assertTrue(player.isPlaying())
        assertEquals(1, playReports())

        // Five seconds of playback; pause then holds the position at 5000 ms.
        idle(5000)
        player.pause()
        assertEquals(5000L, player.currentPosition)
        player.resume()
        // The remaining 55 seconds reach the 60-second end, so the state becomes COMPLETION.
        idle(55000)
        assertEquals(PlayerState.COMPLETION, player.getState())

        // a URL opens and plays; an empty one opens nothing and reports no play
        for ((url, plays) in listOf("http://127.0.0.1/video.mp4" to true, "" to false)) {
            // Each of these players is never attached, and the URL one still plays.
            val byUrl = TvkVideoPlayer(activity)
            byUrl.setAutoPlay(true)
            byUrl.setDataSource(url, VideoType.VIDEO_TYPE_URL)
            idle()
            assertEquals(plays, byUrl.isPlaying())
        }
        // One report from the vid play and one from the URL play; the empty URL adds none.
        assertEquals(2, playReports())
    }

    @Test
    fun tcloudTakesTheFirstFullDefinitionAndCountsInSeconds() {
        val good = TCloudVideoPlayer(activity)
        good.setAutoPlay(true)
        good.setDataSource("http://127.0.0.1/video.mp4", VideoType.VIDEO_TYPE_URL)
        good.resume()
        idle(2000)
        // Duration is given in milliseconds, 60000 for the test clip.
        assertEquals(60_000L, good.getDuration())
        good.seekTo(31_500)
        // Seeking to 31500 ms reads back as 31000, so position is kept in whole seconds.
        assertEquals(31_000L, good.getPlayPostion())
        good.release()
        // Kept to check later that the other player's error does not change it.
        val released = good.getState()

        val player = TCloudVideoPlayer(activity)
        player.attachToLayout(activity, box)
        // Before any source is opened, the attached player already reports VIDEO_PREPARED.
        assertEquals(PlayerState.VIDEO_PREPARED, player.getState())
        // The first entry has an empty name and is passed over, so the "hd" entry with its
        // unusable address is the one opened, and the player ends in ERROR instead of playing
        // "sd".
        player.openVideo(activity, null, PlayVideoInfo(definitions = listOf(
            PlayVideoInfo.Definition("", "http://127.0.0.1/no-name.mp4"),
            PlayVideoInfo.Definition("hd", "not an address"),
            PlayVideoInfo.Definition("sd", "http://127.0.0.1/sd.mp4"))), VideoType.VIDEO_TYPE_URL, HashMap())
        // Opening the video adds no second view to the box.
        assertEquals(1, box.childCount)
        player.resume()
        idle()
        assertEquals(PlayerState.ERROR, player.getState())
        // the released player no longer hears the other player's error
        assertEquals(released, good.getState())

        // A PlayVideoInfo with no definitions makes openVideo throw NullPointerException.
        assertThrows(NullPointerException::class.java) {
            TCloudVideoPlayer(activity).openVideo(activity, null, PlayVideoInfo(), VideoType.VIDEO_TYPE_URL, HashMap())
        }
    }
}
