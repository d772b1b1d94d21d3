/*
 * Both methods take the same arguments, and context and properties are nullable, so a caller may
 * report with neither.
 */
package com.tencent.wegame.service.business

import android.content.Context
import core.service.router.registry.BaseServiceProtocol
import java.util.Properties

/** Reports user actions under an event id. */
interface ReportServiceProtocol : BaseServiceProtocol {
    fun report(context: Context?, eventId: String, properties: Properties?)

    fun reportEvent(context: Context?, eventId: String, properties: Properties?)
}
