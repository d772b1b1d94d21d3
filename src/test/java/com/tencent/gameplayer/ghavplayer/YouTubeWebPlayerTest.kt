/*
 * Robolectric tests for YouTubeWebPlayer, driven through a page host that only records what it is
 * sent. player wires a RecordingWebView and an adapter that names each page-side JavaScript
 * function, then initializes. Calls made before the page loads are held and later sent as
 * javascript: URLs, while events go out on PlayerEventBus. The second test lays the player out at
 * portrait and landscape sizes to check rotation and the resize call.
 */
package com.tencent.gameplayer.ghavplayer

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.tencent.gameplayer.ghavplayer.event.EventType
import com.tencent.gameplayer.ghavplayer.event.PlayerEventBus
import com.tencent.gameplayer.ghavplayer.event.PlayerEventListener
import com.tencent.gameplayer.ghavplayer.implement.YouTubeWebPlayer
import com.tencent.gameplayer.ghavplayer.model.YouTubePlayerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class YouTubeWebPlayerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The caller's page host: records what the player sends. */
    private class RecordingWebView(context: Context) : YouTubeWebPlayer.PlayerWebView(context) {
        val sent = ArrayList<String>()
        override fun loadUrlWithExtraHeaders(url: String, extraHeaders: Map<String, String>?) { sent.add(url) }
        override fun addJavascriptInterface(`object`: Any, name: String) { sent.add("interface $name") }
        override fun loadUrl(url: String) { sent.add("page $url") }
        override fun loadData(data: String, type: String, encode: String) { sent.add("data") }
        override fun destroy() {}
        override fun getWebView(): View = this
    }

    private val adapter = object : YouTubeWebPlayer.PlayerAdapter {
        override fun getUrls() = YouTubeWebPlayer.VideoUrls().apply {
            playFn = "playVideo"; pauseFn = "pauseVideo"; seekFn = "seekTo"; loopFn = "setLoop"
            muteFn = "setMute"; sourceKey = "loadVideo"; durationFn = "duration"; positionFn = "position"
            resizeFn = "resize"
        }
        // Params are joined by commas ahead of any value the player adds: setLoop gets 1,0 plus
        // the loop flag, giving setLoop(1,0,0) after setLoopback(false). Keys without params give
        // empty parentheses.
        override fun getParams(key: String): ArrayList<String>? = when (key) {
            "setLoop" -> arrayListOf("1", "0")
            "loadVideo" -> arrayListOf("'abc'")
            else -> null
        }
        override fun getVideoId() = ""
        override fun getUrl() = "https://video.test/abc"
        // The bridge entry becomes a JavaScript interface named bridge, registered before the page
        // is loaded.
        override fun getExtraParams() = hashMapOf<String, Any>("bridge" to Any())
    }

    private fun player(): Pair<YouTubeWebPlayer, RecordingWebView> {
        val web = RecordingWebView(context)
        val player = YouTubeWebPlayer(context)
        player.setWebView(web)
        player.setPlayerAdapter(adapter)
        // initialize already registers the interface and loads the adapter's URL, the first two
        // entries of sent.
        player.initialize(context, YouTubePlayerConfig().apply { startUrl = "abc" })
        return player to web
    }

    @Test
    fun callsWaitForThePageAndGoOutInOrder() {
        val (player, web) = player()
        val events = ArrayList<EventType>()
        val listener = PlayerEventListener { type, _ -> events.add(type) }
        PlayerEventBus.register(listener)

        player.play()
        player.setLoopback(false)
        player.setOutputMute(true)
        player.play()
        // Before onPageLoaded only the interface and the page load have gone out; the four calls
        // are held back.
        assertEquals(listOf("interface bridge", "page https://video.test/abc"), web.sent)

        // Page load sends loadVideo with its 'abc' param straight away.
        player.onPageLoaded()
        assertEquals("javascript:window.loadVideo('abc')", web.sent.last())
        // Held calls go out only when the main looper runs, so seekTo(42), sent at once, lands
        // before them. The two play calls yield a single playVideo, followed by the duration,
        // position and resize queries.
        player.flushPendingCalls()
        player.seekTo(42)
        // Running the looper for 500 ms lets the posted calls go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        PlayerEventBus.unregister(listener)

        assertEquals(listOf("interface bridge", "page https://video.test/abc", "javascript:window.loadVideo('abc')",
            "javascript:window.seekTo(42)", "javascript:window.setLoop(1,0,0)", "javascript:window.setMute(1)",
            "javascript:window.playVideo()", "javascript:window.duration()", "javascript:window.position()",
            "javascript:window.resize()"), web.sent)
        player.setLoopback(true)
        assertEquals("javascript:window.setLoop(1,0,1)", web.sent.last())
        // The position reflects the seek target, 42, without an answer from the page.
        assertEquals(42L, player.currentPosition)
        // Each play made before the page loaded posted VideoPlayStart; the page load and the seek
        // then posted their own events.
        assertEquals(listOf(EventType.VideoPlayStart, EventType.VideoPlayStart, EventType.VideoPlayLoadFinish,
            EventType.VideoSeekComplete), events)

        // position asks: one each at once, one 5 s loop for all of them, none after release
        shadowOf(Looper.getMainLooper()).idle()
        web.sent.clear()
        repeat(3) { player.currentPosition }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        // Three immediate requests plus one from the 5 s loop make 4; the earlier idle() runs
        // queued work first, so it is cleared before counting.
        assertEquals(4, web.sent.count { it == "javascript:window.position()" })
        player.release()
        // After release nothing is scheduled on the main looper, so the position loop has stopped.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    private fun layOut(player: YouTubeWebPlayer, width: Int, height: Int) {
        // Laid out twice, so the second pass picks up the layout params the first pass rewrote.
        repeat(2) {
            player.requestLayout()
            player.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            player.layout(0, 0, width, height)
        }
    }

    @Test
    fun portraitLayoutIsTurnedAndLandscapeAsksThePageToResize() {
        val (portrait, _) = player()
        portrait.layoutParams = FrameLayout.LayoutParams(1000, 1800)
        layOut(portrait, 1000, 1800)
        // A 1000×1800 portrait slot turns the player 90°; height becomes the slot width, 1000, and
        // width becomes 1000/9 = 111 in integer division, times 16, giving 1776.
        assertEquals(90f, portrait.rotation)
        assertEquals(1000, portrait.layoutParams.height)
        assertEquals(111 * 16, portrait.layoutParams.width)

        val (landscape, web) = player()
        landscape.flushPendingCalls()
        // A landscape slot stays unrotated, and the page is asked to resize instead.
        layOut(landscape, 1600, 900)
        assertEquals(0f, landscape.rotation)
        assertTrue(web.sent.contains("javascript:window.resize()"))
    }
}
