/*
 * Holds a contact's display fields and keeps its relation data in a lazily created
 * SuperContactRelation. Setting id copies the value into the relation's contactId. The relation
 * status, type and owner properties read and write straight through to that object. parse copies
 * another contact's fields and relation values into this one.
 */
package com.tencent.wg.im.contact.entity

import androidx.annotation.Keep

@Keep
open class SuperContact {
    val superContactRelation: SuperContactRelation by lazy { SuperContactRelation() }

    var id: String = ""
        set(value) {
            field = value
            // Keeps the relation's contactId equal to id; if nothing has used the lazy relation
            // yet, this write creates it.
            superContactRelation.contactId = field
        }
    var type: Int = 0
    var nick: String = ""
    var logoUrl: String = ""

    var extra1: String = ""
    var extra2: String = ""
    var extra3: String = ""

    // 联系人关系状态
    var contactRelationStatus: Int
        get() = superContactRelation.status
        set(value){
            superContactRelation.status = value
        }

    // 联系人关系类型
    var contactRelationType: Int
        get() = superContactRelation.type
        set(value){
            superContactRelation.type = value
        }

    // 联系人关系中属主id
    var ownerId: String
        get() = superContactRelation.ownerId
        set(value){
            superContactRelation.ownerId = value
        }

    open fun build() {}

    open fun parse(superContact: SuperContact) {
        id = superContact.id
        type = superContact.type
        nick = superContact.nick
        logoUrl = superContact.logoUrl
        ownerId = superContact.superContactRelation.ownerId
        contactRelationStatus = superContact.superContactRelation.status
        contactRelationType = superContact.superContactRelation.type
        extra1 = superContact.extra1
        extra2 = superContact.extra2
        extra3 = superContact.extra3
    }
}
