/*
 * Keeps an in-memory contact map in front of the ContactDao from ServiceRegistry. Updates write
 * the database, then the map. Batch reads go to the database and refill the map, while single
 * reads use only the map.
 */
package app.im.contact.cache

import app.im.registry.ServiceRegistry
import com.tencent.wg.im.contact.entity.SuperContact
import java.util.concurrent.ConcurrentHashMap

object ContactCache {

    private val contactMap = ConcurrentHashMap<String, SuperContact>()

    private fun putContact(contact: SuperContact) {
        contactMap[contact.id] = contact
    }

    fun updateContact(contactId: String, type: Int, nick: String, logoUrl: String) {
        // The write is skipped only when the map holds this id with the same nick and logo; type
        // is not compared.
        if (!isContactChanged(contactId, nick, logoUrl)) {
            return
        }
        // Starting from the stored row keeps the extras, owner and relation fields through the
        // replace.
        var contact: SuperContact = ServiceRegistry.getContactDao()?.getContact(contactId) ?: SuperContact()
        contact.id = contactId
        contact.nick = nick
        contact.logoUrl = logoUrl
        contact.type = type
        ServiceRegistry.getContactDao()?.saveContact(contact)
        putContact(contact)
    }

    private fun isContactChanged(contactId: String, nick: String, logoUrl: String): Boolean {
        val contact = contactMap[contactId]
        return contact == null || contact.nick != nick || contact.logoUrl != logoUrl
    }

    /**
     * Reads memory only, so a contact never updated or batch-loaded returns null.
     */
    fun getContact(contactId: String): SuperContact? {
        return contactMap[contactId]
    }

    /**
     * Ids with no row are left out; the result keeps input order.
     */
    fun getContacts(contactIdsList: List<String>): Map<String, SuperContact> {
        val result = LinkedHashMap<String, SuperContact>()
        for (contactId in contactIdsList) {
            ServiceRegistry.getContactDao()?.getContact(contactId)?.let {
                putContact(it)
                result[contactId] = it
            }
        }
        return result
    }
}
