/*
 * Implements ContactRepository over ContactCache, running writes and batch reads on the
 * AppExecutors background executor. getContact reads the in-memory cache synchronously on the
 * calling thread. GetContactsTask loads a batch in the background and posts the callback to the
 * main thread.
 */
package app.im.contact.impl

import app.im.contact.api.ContactRepository
import app.im.contact.api.GetContactsCallback
import app.im.contact.cache.ContactCache
import app.im.executor.AppExecutors
import com.tencent.wegame.core.utils.thread.MainThread as MainThreadPoster
import com.tencent.wg.im.contact.entity.SuperContact

class ContactRepositoryImpl : ContactRepository {

    override fun updateContact(
        contactId: String,
        contactType: Int,
        nick: String,
        logoUrl: String,
    ) {
        // Returns at once, so a getContact straight after may still see the old value or null.
        AppExecutors.getInstance().backgroundExecutor().execute(Runnable {
            saveContactLocal(contactId, contactType, nick, logoUrl)
        })
    }

    override fun getContact(contactId: String): SuperContact? {
        return ContactCache.getContact(contactId)
    }

    override fun getContacts(
        contactIdsList: List<String>,
        getContactsCallBack: GetContactsCallback
    ) {
        AppExecutors.getInstance().backgroundExecutor().execute(GetContactsTask(contactIdsList, getContactsCallBack))
    }

    private class GetContactsTask(
        private val contactIdsList: List<String>,
        private val callback: GetContactsCallback
    ) : Runnable {
        override fun run() {
            val result = ContactCache.getContacts(contactIdsList)
            // The callback runs on the main thread after the database reads have finished in the
            // background.
            MainThreadPoster.post(Runnable {
                callback.onContactsLoaded(result)
            })
        }
    }



    /**
     * Runs on the caller's thread; updateContact calls it from the background executor.
     */
    fun saveContactLocal(
        contactId: String,
        contactType: Int,
        nick: String,
        logoUrl: String
    ) {
        ContactCache.updateContact(contactId, contactType, nick, logoUrl)
    }

}
