/*
 * Covers three small helpers used by autoplay. Autoplay preference keys and SessionStatus both
 * follow the current session: they change once the session from the ServiceLocator logs out.
 * AutoPlayLogger sends to LogConfig.logSink when one is set and to logcat when it is null.
 * ItemPositionUtil is checked on views really laid out inside a Robolectric activity, and
 * NetworkUtil on mobile network states set through the shadow ConnectivityManager.
 */
package com.tencent.wegame.autoplay

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.tencent.wegame.autoplay.util.AutoPlayLogger
import com.tencent.wegame.autoplay.util.ItemPositionUtil
import com.tencent.wegame.autoplay.util.NetworkUtil
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wegamex.service.business.status.SessionStatus
import core.service.router.registry.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class SessionAndAutoPlayTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun keysAndStatusFollowTheSession() {
        // The same session service the keys and status read, so logging it out affects both.
        val session = ServiceLocator.get(SessionServiceProtocol::class.java)
        // Created while logged in and never recreated, yet it reports not ready after logout
        // below, so it does not keep the state it saw at construction.
        val status = SessionStatus()
        assertTrue(status.isReady())
        assertFalse(status.isBusy())
        // Each key is a fixed prefix followed by the session id.
        val wifiKey = AutoPlayKeys.wifiKey()
        assertEquals("AutoPlayInWifi_" + session.getSessionId(), wifiKey)
        assertEquals("AutoPlayInMobile_" + session.getSessionId(), AutoPlayKeys.mobileKey())

        session.logout()

        assertFalse(status.isReady())
        assertNotEquals(wifiKey, AutoPlayKeys.wifiKey())
        // After logout the key is the bare prefix, so the session id has become empty, and the
        // wifi key no longer matches the value captured before.
        assertEquals("AutoPlayInMobile_", AutoPlayKeys.mobileKey())
    }

    @Test
    fun loggerWritesToTheSinkWhenSetElseToLogcat() {
        val lines = ArrayList<String>()
        // The sink turns each call into "level tag message" so the order and level of calls can be
        // compared.
        LogConfig.logSink = object : AutoPlayLogger.LogSink {
            override fun d(tag: String, msg: String) { lines.add("d $tag $msg") }
            override fun w(tag: String, msg: String) { lines.add("w $tag $msg") }
        }
        AutoPlayLogger.logDebug("T", "one")
        AutoPlayLogger.logWarn("T", "two")
        // With the sink cleared, the next call goes to logcat, which ShadowLog captures.
        LogConfig.logSink = null
        AutoPlayLogger.logWarn("T", "three")

        assertEquals(listOf("d T one", "w T two"), lines)
        // Only "three" is in logcat, so the two calls made while the sink was set did not also
        // reach logcat.
        assertEquals(listOf("three"), ShadowLog.getLogsForTag("T").map { it.msg })
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("T")[0].type)
    }

    /**
     * Adds a 10-pixel-wide view with the given height to the FrameLayout; the top margin places
     * its top edge at top within the parent once layout runs.
     */
    private fun laidOut(top: Int, height: Int, parent: FrameLayout): View {
        val view = View(parent.context)
        parent.addView(view, FrameLayout.LayoutParams(10, height).apply { topMargin = top })
        return view
    }

    @Test
    fun itemPositionChecksOnLaidOutViews() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        // Runs pending main-thread work so the root is laid out before its screen position is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // Screen y of the root, used to turn the screen middle into the root's coordinates.
        val rootTop = IntArray(2).also { root.getLocationOnScreen(it) }[1]
        val screen = Point().also { activity.windowManager.defaultDisplay.getRealSize(it) }
        // For example, with a 1000-pixel screen and the root at y 100, middle is 400 within the
        // root.
        val middle = screen.y / 2 - rootTop
        // Spans middle-50 to middle+50, so the screen center falls strictly inside it.
        val crossing = laidOut(middle - 50, 100, root)
        // Its top edge sits exactly on the center, and the check is expected to return false for
        // that.
        val topOnMiddle = laidOut(middle, 100, root)
        // The list spans 100 to 300 within the root.
        val list = laidOut(100, 200, root)
        // Ends at 150, which equals list top 100 plus the 50-pixel header, so it counts as out of
        // the list.
        val hiddenByHeader = laidOut(50, 100, root)
        // Ends at 151, one pixel below the header line, so it counts as inside.
        val underHeader = laidOut(51, 100, root)
        // Starts at 300, exactly the list bottom, and counts as out with no header.
        val below = laidOut(300, 50, root)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ItemPositionUtil.isCrossingScreenCenter(crossing))
        assertFalse(ItemPositionUtil.isCrossingScreenCenter(topOnMiddle))
        assertTrue(ItemPositionUtil.isItemOutOfList(list, hiddenByHeader, 50))
        assertFalse(ItemPositionUtil.isItemOutOfList(list, underHeader, 50))
        assertTrue(ItemPositionUtil.isItemOutOfList(list, below, 0))
    }

    @Test
    fun onlyAConnectedMobileNetworkCounts() {
        // The shadow of this manager is what NetworkUtil sees through the same context.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Builds mobile network info for the given state, marked available, with the given
        // connected flag.
        fun mobile(state: NetworkInfo.DetailedState, connected: Boolean) = ShadowNetworkInfo.newInstance(
            state, ConnectivityManager.TYPE_MOBILE, 0, true, connected)

        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile(NetworkInfo.DetailedState.CONNECTED, true))
        assertTrue(NetworkUtil.isMobileNetworkConnected(context))
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile(NetworkInfo.DetailedState.DISCONNECTED, false))
        assertFalse(NetworkUtil.isMobileNetworkConnected(context))
        // With no mobile network info at all, the check must still return false.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        assertFalse(NetworkUtil.isMobileNetworkConnected(context))
    }
}
