/*
 * Robolectric tests for GameUpdateManager against a stub server. The latest version it fetches is
 * compared with what the shadow package manager reports as installed and with free space
 * registered through ShadowStatFs. latest turns both callback outcomes into one value, the
 * LaunchData on success or the error code on failure, and polls until one arrives.
 */
package com.tencent.bootuphelper

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.tencent.bootuphelper.logic.GameUpdateManager
import com.tencent.bootuphelper.logic.LaunchData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import testutil.StubServerRule
import testutil.Wait

@RunWith(RobolectricTestRunner::class)
class GameUpdateManagerTest {

    @get:Rule
    val stub = StubServerRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun install(pkg: String, versionCode: Int) {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            this.versionCode = versionCode
        })
    }

    /**
     * Bytes are divided by 4096 to give both the free and the available block counts; for example,
     * 2 GiB gives 524288 blocks.
     */
    private fun freeStorage(bytes: Long) =
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, (bytes / 4096).toInt(), (bytes / 4096).toInt())

    private fun latest(): Any? {
        var answer: Any? = null
        GameUpdateManager.getInstance().queryLatestVersion(object : GameUpdateManager.UpdateCallback {
            override fun onSuccess(data: LaunchData) { answer = data }
            override fun onError(errCode: Int, errMsg: String) { answer = errCode }
        })
        Wait.until { answer != null }
        return answer
    }

    @Test
    fun latestVersionIsComparedWithTheInstalledGameAndStorage() {
        val data = latest() as LaunchData
        assertEquals("com.example.samplegame", data.pkg)
        assertEquals(1024L * 1024 * 1024, data.needRom)
        assertEquals(512L * 1024 * 1024, data.needRam)

        // With the game not installed, no update is reported and enoughStorage is 2, not 0 or 1.
        assertFalse(GameUpdateManager.isUpdateAvailable(context, data))
        assertEquals(2, GameUpdateManager.buildUpdateProperties(context, data)!!["enoughStorage"])

        // Installed version 119 is below the fetched one, and 2 GiB free covers the 1 GiB needRom,
        // so hasUpdate and enoughStorage are both 1.
        install(data.pkg, 119)
        freeStorage(2L * 1024 * 1024 * 1024)
        assertTrue(GameUpdateManager.isUpdateAvailable(context, data))
        assertTrue(GameUpdateManager.hasEnoughStorage(data.needRom))
        assertEquals(1, GameUpdateManager.buildUpdateProperties(context, data)!!["hasUpdate"])
        assertEquals(1, GameUpdateManager.buildUpdateProperties(context, data)!!["enoughStorage"])

        // 512 MiB free is below the 1 GiB needRom, so enoughStorage drops to 0.
        freeStorage(512L * 1024 * 1024)
        assertEquals(0, GameUpdateManager.buildUpdateProperties(context, data)!!["enoughStorage"])
        // Installing 120 makes the installed game current, so no update is available.
        install(data.pkg, 120)
        assertFalse(GameUpdateManager.isUpdateAvailable(context, data))
        // Null data gives no properties at all rather than a map of defaults.
        assertNull(GameUpdateManager.buildUpdateProperties(context, null))
    }

    @Test
    fun unreachableServerIsAnError() {
        stub.server.stop()
        // With the server stopped, the callback answers with error code -1.
        assertEquals(-1, latest())
    }
}
