package com.tencent.wegamex.service.business.status

class SessionStatus {

    fun isReady(): Boolean {
        throw NullPointerException()
    }

    fun isBusy() : Boolean {
        throw NullPointerException()
    }
}
