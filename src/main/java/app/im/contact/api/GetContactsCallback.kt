/*
 * Receives batch contact results as a map keyed by contact id.
 */
package app.im.contact.api

import com.tencent.wg.im.contact.entity.SuperContact

interface GetContactsCallback {
    fun onContactsLoaded(result: Map<String, SuperContact>)
}
