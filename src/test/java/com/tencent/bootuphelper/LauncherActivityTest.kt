/*
 * Robolectric tests for LauncherActivity against a stub server, read through its views, the
 * intents it starts and private fields reached by reflection. memoryCardWithData finds the
 * MemoryCleanFragment in the profile container and waits until its LaunchData argument is set. The
 * tests follow the tiles that open other screens and the profile-switch events routed to
 * ProfileFragmentManager until the activity is destroyed. They also cover the memory card's
 * usage-access dialog and its boost flow.
 */
package com.tencent.bootuphelper

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.tencent.bootuphelper.fragment.MemoryCleanFragment
import com.tencent.bootuphelper.fragment.UsageAccessDialog
import com.tencent.bootuphelper.logic.LaunchData
import com.tencent.bootuphelper.logic.ProfileFragmentManager
import com.tencent.bootuphelper.wiget.LauncherHeadView
import com.tencent.bootuphelper.wiget.SectorAnimView
import com.tencent.service.event.EventCenter
import com.tencent.service.event.EventType
import com.tencent.wegame.core.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.StubServerRule
import testutil.Wait

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    @get:Rule
    val stub = StubServerRule()

    private fun launcher() = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()

    private fun LauncherActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun LauncherActivity.memoryCardWithData(): MemoryCleanFragment {
        val fragment = supportFragmentManager.findFragmentById(R.id.profile_container) as MemoryCleanFragment
        // Polled because the fragment is in place before its LaunchData argument is filled in.
        Wait.until { (fragment.arguments?.getSerializable("LaunchData") as LaunchData?) != null }
        return fragment
    }

    @Test
    fun launcherShowsTheOrgTheMemoryCardAndHandsOnTheLaunchData() {
        val activity = launcher()
        // The online count comes from the stub server, so waiting on it shows the fetch has
        // completed.
        Wait.until { activity.text(R.id.org_online_desc) == "128 discussing" }
        val data = activity.memoryCardWithData().arguments!!.getSerializable("LaunchData") as LaunchData
        assertEquals("com.example.samplegame", data.pkg)
        // the squared dashboard gives its sector view params of its own
        val dashBoard = activity.findViewById<View>(R.id.memory_preview_view)!!
        assertNotSame(dashBoard.layoutParams, activity.findViewById<View>(R.id.process_anim_view)!!.layoutParams)

        // The junk-file tile starts CleanFileActivity and forwards the same LaunchData as a
        // serializable extra.
        activity.findViewById<View>(R.id.file_clean_tile)!!.performClick()
        val clean = shadowOf(activity).nextStartedActivity
        assertEquals(CleanFileActivity::class.java.name, clean.component!!.className)
        assertEquals(data.pkg, (clean.getSerializableExtra("LaunchData") as LaunchData).pkg)
        activity.findViewById<View>(R.id.patch_note_tile)!!.performClick()
        // The notes URL is built on the stub server's base URL; reading it shows that the page is
        // actually served there.
        val notes = shadowOf(activity).nextStartedActivity.getStringExtra("url")!!
        assertEquals(stub.server.baseUrl() + "notes/samplegame.html", notes)
        assertTrue(java.net.URL(notes).readText().contains("Sample Game 1.2.0"))
        activity.findViewById<View>(R.id.chatroom_entry_container)!!.performClick()
        val org = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, org.component!!.className)
        // The chat entry opens WebViewActivity on the org/26 page with a query string appended.
        assertTrue(org.getStringExtra("url")!!.startsWith(stub.server.baseUrl() + "org/26?"))
    }

    @Test
    fun profileEventsReachTheTabManagerUntilTheLauncherCloses() {
        val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // profileManager and currentTab are private, so reflection reads them; the manager starts
        // on tab 1.
        val manager = LauncherActivity::class.java.getDeclaredField("profileManager").apply { isAccessible = true }
            .get(controller.get()) as ProfileFragmentManager
        val currentTab = ProfileFragmentManager::class.java.getDeclaredField("currentTab").apply { isAccessible = true }
        assertEquals(1, currentTab.get(manager))

        // Each post switches the tab before it returns: CLEAN_JUNK_FILE moves to tab 3 and MAIN
        // moves back to 1.
        EventCenter.getInstance().post(EventType.ON_PROFILE_SWITCH_CLEAN_JUNK_FILE, null)
        assertEquals(3, currentTab.get(manager))
        EventCenter.getInstance().post(EventType.ON_PROFILE_SWITCH_MAIN, null)
        assertEquals(1, currentTab.get(manager))
        // The views are fetched before destroy so they can still be inspected afterwards.
        val head = controller.get().findViewById<LauncherHeadView>(R.id.launcher_head)!!
        val sectors = controller.get().findViewById<SectorAnimView>(R.id.process_anim_view)!!
        controller.destroy()
        // After destroy the manager no longer reacts, so a boost event leaves the tab at 1.
        EventCenter.getInstance().post(EventType.ON_PROFILE_SWITCH_BOOST_RAM, null)
        assertEquals(1, currentTab.get(manager))
        // the views let go of their events and their timer thread
        assertTrue(EventCenter.getInstance().isAllowed(EventType.ON_MAIN_ROLE_CHANGE, head))
        assertNull(SectorAnimView::class.java.getDeclaredField("timer").apply { isAccessible = true }.get(sectors))
    }

    @Test
    fun memoryCleanAsksForUsageAccessFirst() {
        val activity = launcher()
        val appOps = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Usage-stats access is set to ignored through AppOpsManager, so the boost tap must show
        // the dialog instead of starting.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.packageName, AppOpsManager.MODE_IGNORED)
        activity.memoryCardWithData()

        activity.findViewById<View>(R.id.memory_boost_start)!!.performClick()
        // The latest dialog must be the UsageAccessDialog; its button opens the system
        // usage-access settings screen.
        val dialog = ShadowDialog.getLatestDialog() as UsageAccessDialog
        assertEquals("1. Find Game Helper in the list", dialog.findViewById<TextView>(R.id.step1)!!.text.toString())
        dialog.findViewById<View>(R.id.go_to_set_usage_access)!!.performClick()
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun memoryCleanShowsTheResultThenFindsTheGameMissing() {
        val activity = launcher()
        activity.memoryCardWithData()

        // The boost-only button shows the boosting tip at once, before any result.
        activity.findViewById<View>(R.id.only_boost_ram)!!.performClick()
        assertEquals("Boosting memory…", activity.text(R.id.boost_state_tip))
        // The states come in order: "Freed" with "Already optimized", then back to "Memory used"
        // with the tip reset to "Boost and play".
        Wait.until { activity.text(R.id.memory_clean_state) == "Freed" }
        assertEquals("Already optimized", activity.text(R.id.memory_unit))
        Wait.until { activity.text(R.id.memory_clean_state) == "Memory used" }
        assertEquals("Boost and play", activity.text(R.id.boost_state_tip))

        // With no game package installed, boost and play ends in the "not installed" toast.
        activity.findViewById<View>(R.id.memory_boost_start)!!.performClick()
        Wait.until { ShadowToast.getTextOfLatestToast() == "The game is not installed" }
    }
}
