package testutil

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the check holds (work from other threads included), 5 s at most. */
object Wait {
    @JvmStatic
    fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(5)
        }
    }
}
