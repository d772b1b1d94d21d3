/*
 * Serializable record of a relation between an owner and a contact, with a status, a type and a
 * free-form extra string. copy and parse overwrite this object's fields from another relation, and
 * isEqual compares the same five fields. The numeric id is left out of both copying and
 * comparison.
 */
package com.tencent.wg.im.contact.entity

import android.text.TextUtils
import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SuperContactRelation : Serializable {
    var id: Int = 0
    //状态
    var status: Int = 0
    var type: Int = 0 // 类型

    var ownerId: String = "" //属主id
    var contactId: String = ""

    var extra: String = ""

    /**
     * The text labels status as flag.
     */
    override fun toString(): String {
        return "SuperContactRelation{" +
                ", ownerId='" + ownerId + '\'' +
                ", contactId='" + contactId + '\'' +
                ", type=" + type +
                ", flag=" + status +
                ", extra='" + extra + '\'' +
                '}'
    }

    fun copy(contactRelation: SuperContactRelation) {
        ownerId = contactRelation.ownerId
        contactId = contactRelation.contactId
        type = contactRelation.type
        status = contactRelation.status
        extra = contactRelation.extra
    }

    fun parse(contactRelation: SuperContactRelation) {
        copy(contactRelation)
    }

    fun build() {}

    //使用属主id和聊天id判断是否有效
    fun isEmpty(): Boolean {
        // TextUtils.isEmpty treats only null or zero-length strings as empty, so an id of a single
        // space still counts as set.
        return TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(contactId)
    }

    fun isEqual(newSuperContactRelation: SuperContactRelation): Boolean {
        return ownerId == newSuperContactRelation.ownerId &&
                contactId == newSuperContactRelation.contactId &&
                type == newSuperContactRelation.type &&
                status == newSuperContactRelation.status &&
                extra == newSuperContactRelation.extra
    }
}
