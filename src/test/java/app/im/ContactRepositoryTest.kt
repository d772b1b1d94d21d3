/*
 * Robolectric tests for the contact repository reached through ServiceLocator, checking both the
 * DAO rows behind it and the answers it gives. The first test writes two contacts, polls the DAO
 * until the writes land, then opens ServiceRegistry again, as a restart would, before a batch
 * lookup. The second test drives ContactRepositoryImpl.saveContactLocal directly.
 */
package app.im

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.im.contact.api.GetContactsCallback
import app.im.contact.impl.ContactRepositoryImpl
import app.im.registry.ServiceRegistry
import com.tencent.wg.im.contact.entity.SuperContact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.Wait

@RunWith(RobolectricTestRunner::class)
class ContactRepositoryTest {

    private val repository = ServiceLocator.contactRepository

    private fun savedNick(id: String) = ServiceRegistry.getContactDao()!!.getContact(id)?.nick

    @Test
    fun contactsAreSavedReadBackAndKeptAcrossRestart() {
        repository.updateContact("ann", 1, "Ann", "http://img/ann")
        repository.updateContact("bob", 2, "Bob", "http://img/bob")
        // updateContact does not save before it returns, so the test polls the DAO instead of
        // reading right after the calls.
        Wait.until { savedNick("ann") != null && savedNick("bob") != null }
        assertEquals("http://img/ann", repository.getContact("ann")!!.logoUrl)

        ServiceRegistry.open(ApplicationProvider.getApplicationContext())
        var loaded: Map<String, SuperContact>? = null
        var onMainThread = false
        repository.getContacts(listOf("bob", "nobody", "ann"), object : GetContactsCallback {
            override fun onContactsLoaded(result: Map<String, SuperContact>) {
                onMainThread = Looper.myLooper() == Looper.getMainLooper()
                loaded = result
            }
        })
        Wait.until { loaded != null }

        // Keys follow the requested order, and the unknown id "nobody" is left out rather than
        // mapped to null.
        assertEquals(listOf("bob", "ann"), loaded!!.keys.toList())
        assertEquals("Bob", loaded!!["bob"]!!.nick)
        assertEquals(2, loaded!!["bob"]!!.type)
        // The result is delivered on the main looper even though the lookup was issued from the
        // test.
        assertTrue(onMainThread)
    }

    @Test
    fun updateIsSkippedWhenNickAndLogoAreUnchanged() {
        val impl = ContactRepositoryImpl()
        impl.saveContactLocal("cat", 1, "Cat", "logo")
        impl.saveContactLocal("cat", 5, "Cat", "logo")
        // Saving the same nick and logo with type 5 is skipped, so type stays 1; changing the nick
        // to Kitty lets the new type 5 through.
        assertEquals(1, ServiceRegistry.getContactDao()!!.getContact("cat")!!.type)
        impl.saveContactLocal("cat", 5, "Kitty", "logo")
        assertEquals(5, ServiceRegistry.getContactDao()!!.getContact("cat")!!.type)
    }
}
