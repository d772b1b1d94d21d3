package host;

import com.tencent.wegame.core.ProtocolFactory;

import core.service.router.registry.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The Robolectric host for the README's start command: starts the stand-in server, starts the
 * Application from the manifest and prints what it registered. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class HostRun {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stub.port", StubServer.DEFAULT_PORT));
        ProtocolFactory.setBaseUrl(server.baseUrl());
        System.out.println("stand-in server at " + server.baseUrl());
        System.out.println("services registered:\n" + ServiceLocator.get());
        server.stop();
    }
}
