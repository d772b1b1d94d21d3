/*
 * Tests the cloud VOD player in two layers: a TCloudPlayer created by
 * GhTCloudPlayerServiceProtocol, which reports to a PlayerCallback, and CloudVodPlayer used
 * directly with listeners on PlayerEventBus. Time moves by idling the main looper in seconds, and
 * this player keeps positions and duration in seconds. Each test reads the callback names recorded
 * in calls, or the events recorded by a bus listener. The tests cover the order of callbacks and
 * completion, network and address errors, playing without initialize, and switching definition
 * within a group.
 */
package com.tencent.wegame.tcloudplayer

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import com.tencent.gameplayer.ghavplayer.event.EventType
import com.tencent.gameplayer.ghavplayer.event.PlayerEvent
import com.tencent.gameplayer.ghavplayer.event.PlayerEventBus
import com.tencent.gameplayer.ghavplayer.event.PlayerEventListener
import com.tencent.gameplayer.ghavplayer.implement.CloudVodPlayer
import com.tencent.gameplayer.ghavplayer.model.VodConfig
import com.tencent.wegame.player.TCloudPlayer
import com.tencent.wegame.player.callback.PlayerCallback
import com.tencent.wegame.service.business.GhTCloudPlayerServiceProtocol
import core.service.router.registry.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.Net
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TCloudVodPlayerTest {

    private lateinit var activity: Activity
    /**
     * Holds callback names, and for errors the code and URL, in the order they arrive.
     */
    private val calls = ArrayList<String>()
    private val callback = object : PlayerCallback {
        override fun onPrepared() { calls.add("prepared") }
        override fun onPlayStart() { calls.add("start") }
        override fun onLoading() { calls.add("loading") }
        override fun onLoadFinish() { calls.add("loadFinish") }
        override fun onComplete() { calls.add("complete") }
        override fun onError(errorCode: PlayerEvent.ErrorCode, errorType: Int, url: String?) { calls.add("error $errorCode $url") }
        override fun onDestroy() { calls.add("destroy") }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        network(ConnectivityManager.TYPE_WIFI)
    }

    private fun network(type: Int?) = Net.set(activity, type)

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Callback and event listener are set before prepare so no event from preparing is missed.
     */
    private fun prepared(url: String): TCloudPlayer {
        val player = ServiceLocator.get(GhTCloudPlayerServiceProtocol::class.java).createPlayer(activity)
        player.setPlayerCallback(callback)
        player.registerEventListener()
        // Prepares muted with autoplay at "hd" for the given URL.
        player.prepare(Bundle().apply {
            putBoolean("isMute", true)
            putBoolean("isAutoPlay", true)
            putString("definition", "hd")
            putString("playUrl", url)
        })
        return player
    }

    @Test
    fun vodSessionReportsInOrderAndEndsAtRelease() {
        val player = prepared("http://127.0.0.1/video.mp4")
        player.start()
        idle()
        // start is reported before prepared, then loading and loadFinish.
        assertEquals(listOf("start", "prepared", "loading", "loadFinish"), calls)
        assertTrue(player.isPlaying())
        // Duration is in seconds here: 60 for the test clip.
        assertEquals(60L, player.getDuration())

        idle(10)
        assertEquals(10L, player.getPlayPosition())
        player.pause()
        assertFalse(player.isPlaying())
        idle(20)
        // Twenty seconds while paused leave the position at 10.
        assertEquals(10L, player.getPlayPosition())
        player.seekTo(30)
        // Seeking while paused updates the position at once.
        assertEquals(30L, player.getPlayPosition())
        // resume starts the stream again
        player.resume()
        assertTrue(player.isPlaying())
        idle(59)
        // One second short of the full 60 after resume, the clip has not completed.
        assertEquals("loadFinish", calls.last())
        idle(1)
        assertEquals("complete", calls.last())
        assertFalse(player.isPlaying())

        // Stops listening before release, so the release itself adds nothing to calls.
        player.unregisterEventListener()
        player.release()
        // After release the player reports no duration and no view, and start no longer plays.
        assertEquals(0L, player.getDuration())
        assertNull(player.getPlayerView())
        player.start()
        assertFalse(player.isPlaying())
    }

    @Test
    fun playbackErrorsForNetworkAndAddress() {
        // No network makes start fail with Error_NetWorkError.
        network(null)
        // Each player stops listening right after start, so only the newest one is registered on
        // the bus while it reports.
        prepared("http://127.0.0.1/video.mp4").apply { start(); unregisterEventListener() }
        // A mobile network gives Error_NoWifi.
        network(ConnectivityManager.TYPE_MOBILE)
        prepared("http://127.0.0.1/video.mp4").apply { start(); unregisterEventListener() }
        network(ConnectivityManager.TYPE_WIFI)
        // An address that is not a URL gives Error_PlayerError on Wi-Fi.
        prepared("not a url").apply { start(); unregisterEventListener() }

        assertEquals(listOf(
            "error ${PlayerEvent.ErrorCode.Error_NetWorkError} http://127.0.0.1/video.mp4",
            "error ${PlayerEvent.ErrorCode.Error_NoWifi} http://127.0.0.1/video.mp4",
            "error ${PlayerEvent.ErrorCode.Error_PlayerError} not a url"), calls)

        // a player played before it is initialized reports the error too
        val errors = ArrayList<PlayerEvent.ErrorCode>()
        // Records only VideoPlayError events from the bus.
        val listener = PlayerEventListener { type, event -> if (type == EventType.VideoPlayError) errors.add(event.errorCode) }
        PlayerEventBus.register(listener)
        // play() on a player that was never initialized reports Error_PlayerError.
        CloudVodPlayer().play()
        PlayerEventBus.unregister(listener)
        assertEquals(listOf(PlayerEvent.ErrorCode.Error_PlayerError), errors)
    }

    @Test
    fun definitionSwitchPlaysTheGroupsUrlFromThePosition() {
        val events = ArrayList<Pair<EventType, PlayerEvent>>()
        val listener = PlayerEventListener { type, event -> events.add(type to event) }
        PlayerEventBus.register(listener)
        // linkedMapOf keeps sd before hd, and that order is the definition list expected in the
        // change event.
        val config = VodConfig().apply {
            url = "http://127.0.0.1/sd.m3u8"
            definition = "sd"
            definitionGroup = "main"
            definitionGroups["main"] = linkedMapOf("sd" to url, "hd" to "http://127.0.0.1/hd.m3u8")
        }
        val player = CloudVodPlayer()
        player.initialize(activity, config)
        player.play()
        // Plays for twelve seconds, the position the switch must keep.
        idle(12)

        // "uhd" is not in the main group, so the URL stays on sd.
        player.switchDefinition("uhd")
        assertEquals("http://127.0.0.1/sd.m3u8", config.url)
        // "hd" is in the group, so its URL replaces the config URL.
        player.switchDefinition("hd")
        PlayerEventBus.unregister(listener)

        assertEquals("http://127.0.0.1/hd.m3u8", config.url)
        assertEquals(12L, player.currentPosition)
        // The last VideoDefnChanged event carries the definition list and the new definition.
        val changed = events.last { it.first == EventType.VideoDefnChanged }.second.extras
        assertEquals(listOf("sd", "hd"), changed.getStringArrayList("videodefinitionlist"))
        assertEquals("hd", changed.getString("videodefinition"))
        player.release()
    }
}
