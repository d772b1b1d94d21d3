/*
 * Calls several protocol interfaces built by the PROFILE ProtocolFactory against the stub server
 * from StubServerRule, and checks the parsed bodies. The query protocols come back as generic
 * maps, while the game button service returns typed lists. The second button query asks for the
 * entries under the second button returned by the first query.
 */
package com.tencent.wegame.sundry

import com.tencent.bootuphelper.protocol.GameButtonService
import com.tencent.wegame.core.ProtocolFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.Rule
import testutil.StubServerRule

@RunWith(RobolectricTestRunner::class)
class SundryProtocolsTest {

    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server

    /**
     * Every interface comes from the PROFILE factory, which the stub server answers.
     */
    private fun <T> service(type: Class<T>) = ProtocolFactory.get(ProtocolFactory.ProtocolType.PROFILE).create(type)

    @Test
    fun protocolsAreAnsweredAndParsed() {
        // Parsed into a plain map, so fields are read by key.
        val hello = service(QueryService::class.java).queryHello().execute().body() as Map<*, *>
        val world = service(QueryService::class.java).queryWorld().execute().body() as Map<*, *>
        assertEquals("你好 世界", hello["out"])
        assertEquals("世界 世界", world["out"])

        val services = service(QueryServiceList::class.java).serviceList(ServiceListRequest()).execute().body() as Map<*, *>
        // Names are read in the order the server lists them.
        assertEquals(listOf("conversation", "version"), (services["list"] as List<*>).map { (it as Map<*, *>)["name"] })

        val buttons = service(GameButtonService::class.java)
            .query(GameButtonService.GameButtonsRequestBody(1, 0)).execute().body()!!
        assertEquals(listOf(1, 2), buttons.list.map { it.buttonId })
        assertEquals("Junk files", buttons.list[1].subName)
        // Passes 2, the id of the second button above, and gets one entry named "Deep clean".
        val children = service(GameButtonService::class.java)
            .query(GameButtonService.GameButtonsRequestBody(1, 2)).execute().body()!!
        assertEquals(listOf("Deep clean"), children.list.map { it.name })
    }
}
