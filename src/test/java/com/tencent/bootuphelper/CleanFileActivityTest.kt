/*
 * Robolectric tests for CleanFileActivity's scan, clean and finish cycle over the app's cache
 * directory, observed through the action button's label and the info and tips texts. open goes
 * through the activity's own launch helper, takes the started intent from the shadow application
 * and builds the activity from it, so LaunchData arrives as an extra as in real use. The tests
 * cover a full clean that ends by posting ON_PROFILE_SWITCH_MAIN, a clean that fails once and is
 * retried, and a scan that fails because the cache path is a plain file.
 */
package com.tencent.bootuphelper

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieAnimationView
import com.tencent.bootuphelper.logic.LaunchData
import com.tencent.service.event.EventCenter
import com.tencent.service.event.EventListener
import com.tencent.service.event.EventType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import testutil.Wait
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CleanFileActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun open(): CleanFileActivity {
        CleanFileActivity.launch(app, LaunchData().apply { pkg = "com.example.samplegame"; versionCode = 120 })
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(CleanFileActivity::class.java, intent).setup().get()
    }

    private fun CleanFileActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun junkFilesAreFoundCleanedAndTheScreenCloses() {
        // The cache is emptied first, so the reported total counts only the files written here.
        app.cacheDir.listFiles()!!.forEach { it.deleteRecursively() }
        val junk = listOf(File(app.cacheDir, "a.tmp"), File(app.cacheDir, "logs/b.log"))
        junk[1].parentFile!!.mkdirs()
        junk[0].writeBytes(ByteArray(1024 * 1024))
        // 1 MiB plus 2 MiB, one file in a subfolder so the scan must recurse; the screen shows
        // their sum as 3.0MB.
        junk[1].writeBytes(ByteArray(2 * 1024 * 1024))
        val posted = ArrayList<EventType>()
        val listener = EventListener { type, _ -> posted.add(type) }
        // Registered before the activity opens so the event from the final tap is caught, and
        // removed before the assertion, which expects exactly one event.
        EventCenter.register(EventType.ON_PROFILE_SWITCH_MAIN, listener)

        val activity = open()
        // a tap before the first scan starts does nothing
        activity.findViewById<View>(R.id.action)!!.performClick()
        Wait.until { activity.text(R.id.action) == "Clean up" }
        assertEquals("3.0MB", activity.text(R.id.main_info))
        assertEquals("Junk files", activity.text(R.id.tips))

        activity.findViewById<View>(R.id.action)!!.performClick()
        // Cleaning finishes later than the tap; OK appears only once both files are gone.
        Wait.until { activity.text(R.id.action) == "OK" }
        assertFalse(junk[0].exists() || junk[1].exists())

        // The OK tap posts ON_PROFILE_SWITCH_MAIN and finishes the activity.
        activity.findViewById<View>(R.id.action)!!.performClick()
        EventCenter.unregister(EventType.ON_PROFILE_SWITCH_MAIN, listener)
        assertEquals(listOf(EventType.ON_PROFILE_SWITCH_MAIN), posted)
        assertTrue(activity.isFinishing)
    }

    // native graphics, as the start command draws: the scan animation plays
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFailedCleanIsRetriedAndDeletesWhatFailed() {
        app.cacheDir.listFiles()!!.forEach { it.deleteRecursively() }
        // enough files for the cleaning animation to show before the clean fails
        for (i in 1..400) File(app.cacheDir, "small$i.tmp").writeText("x")
        // A 1 KiB file that the scan counts as junk before it is swapped for a folder.
        val junk = File(app.cacheDir, "c.tmp").apply { writeBytes(ByteArray(1024)) }
        val activity = open()
        Wait.until { activity.text(R.id.action) == "Clean up" }
        // between scan and clean the file turns into a folder that is not empty: it cannot go
        junk.delete()
        // Creating inner's parent with mkdirs turns the deleted file's path into a folder.
        File(junk, "inner").apply { parentFile!!.mkdirs(); writeText("x") }
        activity.findViewById<View>(R.id.action)!!.performClick()
        Wait.until { activity.text(R.id.action) == "Clean again" }
        // After a failed clean, the label changes to "Clean again" and the tip asks the user to
        // try again.
        assertEquals("Clean failed, try again", activity.text(R.id.tips))
        // the cleaning part plays out to its last frame
        val scanAnim = activity.findViewById<LottieAnimationView>(R.id.scan_anim)!!
        Wait.until { scanAnim.frame == 239 }

        // Once the folder is empty it can be deleted, so the retry reaches OK and the path no
        // longer exists.
        File(junk, "inner").delete()
        activity.findViewById<View>(R.id.action)!!.performClick()
        Wait.until { activity.text(R.id.action) == "OK" }
        assertFalse(junk.exists())
    }

    @Test
    fun unreadableJunkFolderFailsTheScan() {
        val cache = app.cacheDir
        cache.deleteRecursively()
        // Replacing the cache directory with a plain file leaves nothing that can be listed as a
        // folder, so the scan fails.
        cache.writeText("not a folder")
        val activity = open()
        Wait.until { activity.text(R.id.action) == "Scan again" }
        assertEquals("Scan failed, try again", activity.text(R.id.tips))
        // The toast names the exact path that could not be read.
        assertEquals("Cannot read $cache", ShadowToast.getTextOfLatestToast())
        // Removes the file so later tests do not find it where the cache folder should be.
        cache.delete()
    }
}
