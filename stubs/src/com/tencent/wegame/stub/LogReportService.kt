// Stand-in for the reporting SDK behind ReportServiceProtocol: it only writes each report to the log.
package com.tencent.wegame.stub

import android.content.Context
import android.util.Log
import com.tencent.wegame.service.business.ReportServiceProtocol
import java.util.Properties

class LogReportService : ReportServiceProtocol {
    override fun report(context: Context?, eventId: String, properties: Properties?) {
        Log.i(TAG, "report $eventId $properties")
    }

    override fun reportEvent(context: Context?, eventId: String, properties: Properties?) {
        Log.i(TAG, "event $eventId $properties")
    }

    private companion object {
        const val TAG = "Report"
    }
}
