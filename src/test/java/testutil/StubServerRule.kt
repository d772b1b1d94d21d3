package testutil

import com.tencent.wegame.core.ProtocolFactory
import org.junit.rules.ExternalResource
import stubserver.StubServer

/** Starts the stand-in server on a free port for each test and points the app at it. */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start(0)
        ProtocolFactory.baseUrl = server.baseUrl()
    }

    override fun after() = server.stop()
}
