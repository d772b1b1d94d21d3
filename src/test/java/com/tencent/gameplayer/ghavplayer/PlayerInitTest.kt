/*
 * Robolectric test of player initialisation dispatched by PlayerType. The cloud path goes through
 * the player service from ServiceLocator, and the licence values are read back from private
 * TXLiveBase fields by reflection. The YouTube and TVK cases call PlayerInitDispatcher directly
 * and check what each initializer left behind.
 */
package com.tencent.gameplayer.ghavplayer

import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.tencent.gameplayer.ghavplayer.model.PlayerType
import com.tencent.rtmp.TXLiveBase
import com.tencent.wegame.service.business.GhTCloudPlayerServiceProtocol
import core.service.router.registry.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerInitTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** what the SDK was given: it keeps the licence and shows it to nobody */
    private fun storedLicence(name: String) =
        TXLiveBase::class.java.getDeclaredField(name).apply { isAccessible = true }.get(TXLiveBase.getInstance())

    @Test
    fun initIsDispatchedToEachPlayerType() {
        val bundle = Bundle().apply {
            putString("TXCLOUD_VIDEO_LICENSE_URL", "http://127.0.0.1/licence")
            putString("TXCLOUD_VIDEO_LICENSE_KEY", "licence-key")
            putString("appKey", "caller's")
        }
        // The cloud path passes the licence URL and key to TXLiveBase and writes into the caller's
        // bundle: appKey is overwritten with tx-app and debugEnable is set.
        ServiceLocator.get(GhTCloudPlayerServiceProtocol::class.java).initPlayer(context, "tx-app", true, bundle)
        assertEquals("http://127.0.0.1/licence", storedLicence("licenceUrl"))
        assertEquals("licence-key", storedLicence("licenceKey"))
        assertEquals("tx-app", bundle.getString("appKey"))
        assertTrue(bundle.getBoolean("debugEnable"))

        // The YouTube developer key is kept on YoutubePlayerInitializer and read back through a
        // static getter.
        PlayerInitDispatcher.init(PlayerType.TYPE_YouTuBe, context, "yt-key", false, null)
        assertEquals("yt-key", YoutubePlayerInitializer.getDeveloperKey())

        // TVK has no initializer: its bundle is left as it is
        val tvk = Bundle()
        PlayerInitDispatcher.init(PlayerType.TYPE_TVK, context, "tvk-key", false, tvk)
        assertFalse(tvk.containsKey("appKey"))

        // A null context leaves YouTube init without effect, so the key from the earlier call
        // stays.
        PlayerInitDispatcher.init(PlayerType.TYPE_YouTuBe, null, "ignored", false, null)
        assertEquals("yt-key", YoutubePlayerInitializer.getDeveloperKey())
    }
}
