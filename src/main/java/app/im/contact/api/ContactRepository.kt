/*
 * Contact contract: update one contact, read one synchronously, and load several through a
 * GetContactsCallback.
 */
package app.im.contact.api

import com.tencent.wg.im.contact.entity.SuperContact

interface ContactRepository {
    fun updateContact(contactId: String, contactType: Int, nick: String, logoUrl: String)

    fun getContact(contactId: String): SuperContact?

    fun getContacts(contactIdsList: List<String>, getContactsCallBack: GetContactsCallback)
}
