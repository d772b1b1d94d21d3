/*
 * Sets up the process once at start: it stores the application as the shared context, opens the
 * service registry, and gives each business protocol one implementation in the service locator.
 * Code elsewhere then looks a service up by its protocol class instead of building it. The player
 * and uploader modules set themselves up with the application between these registrations. The
 * context is set first, so anything built below that reads AppContext finds it already set.
 */
package com.tencent.wegame.core

import android.app.Application
import app.im.registry.ServiceRegistry
import app.im.web.impl.ConversationWebServiceImpl
import com.tencent.wegame.service.business.BuildConfigServiceProtocol
import com.tencent.wegame.service.business.ConfigServiceProtocol
import com.tencent.wegame.service.business.GhTvkPlayerServiceProtocol
import com.tencent.wegame.service.business.MomentServiceProtocol
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegame.tcloudplayer.GhTCloudPlayerModule
import com.tencent.wegame.uploader.FileUploaderModule
import com.tencent.wegame.stub.GuestSessionService
import com.tencent.wegame.stub.LogReportService
import com.tencent.wegame.stub.TvkPlayerService
import com.tencent.wegamex.service.business.SessionServiceProtocol
import core.service.router.registry.ServiceLocator

/** The start: sets the app context and registers every service. */
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContext.set(this)
        ServiceRegistry.open(this)
        // The conversation web service goes on the app.im package's own locator object, not on the
        // core ServiceLocator used by the lines below.
        app.im.ServiceLocator.conversationWebService = ConversationWebServiceImpl()
        // Each register call binds a protocol class to the one instance given here, which the
        // services below follow too.
        ServiceLocator.get().register(ReportServiceProtocol::class.java, LogReportService())
        ServiceLocator.get().register(SessionServiceProtocol::class.java, GuestSessionService(this))
        GhTCloudPlayerModule().onInit(this)
        FileUploaderModule().onInit(this)
        ServiceLocator.get().register(ConfigServiceProtocol::class.java, ConfigService(this))
        ServiceLocator.get().register(BuildConfigServiceProtocol::class.java, BuildConfigService(this))
        ServiceLocator.get().register(MomentServiceProtocol::class.java, MomentService())
        ServiceLocator.get().register(GhTvkPlayerServiceProtocol::class.java, TvkPlayerService())
    }
}
