/*
 * Passes play reports to ReportServiceProtocol. If no such service is registered, ServiceLocator
 * returns null and the report is dropped.
 */
package com.tencent.wegame.video.framework

import android.content.Context
import com.tencent.wegame.service.business.ReportServiceProtocol
import core.service.router.registry.ServiceLocator
import java.util.Properties

/** 播放数据上报，经由上报服务 */
object Analytics {
    fun report(context: Context?, eventId: String, properties: Properties) {
        ServiceLocator.get(ReportServiceProtocol::class.java)?.report(context, eventId, properties)
    }
}
