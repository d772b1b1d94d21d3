package app.im.contact.dao

import com.tencent.wg.im.contact.entity.SuperContact

class ContactDao {
    fun saveContact(contact: SuperContact) {
        throw NullPointerException()
    }
    fun getContact(contactId: String): SuperContact? = throw NullPointerException()
}
