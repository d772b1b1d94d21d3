/*
 * Robolectric tests that drive ConversationRepository against a stub server through the
 * conversation web service. Each load answer is recorded as its success flag plus the ids in
 * returned order. An observer registered for each test's lifetime collects every
 * ConversationResult the repository posts. The long test walks one user's list through all three
 * policies, unread changes, a registry reopen and removals; the second stops the server to check
 * the failure path.
 */
package app.im

import androidx.lifecycle.Observer
import app.im.common.CachePolicy
import app.im.conversation.datasource.ConversationCallback
import app.im.conversation.repository.ConversationRepository
import app.im.registry.ServiceRegistry
import app.im.web.ConversationWebService
import com.tencent.wg.im.conversation.entity.ConversationResult
import com.tencent.wg.im.conversation.entity.SuperConversation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.Rule
import testutil.StubServerRule
import testutil.Wait

@RunWith(RobolectricTestRunner::class)
class ConversationRepositoryTest {

    @get:Rule
    val stub = StubServerRule()
    /**
     * Read through a getter, so each access reaches the rule's current server.
     */
    private val server get() = stub.server
    private val web = ServiceLocator.conversationWebService!!
    /**
     * Ids are kept in returned order, so assertions check ordering as well as content.
     */
    private val answers = ArrayList<Pair<Boolean, List<String>>>()
    private val posted = ArrayList<ConversationResult>()
    private val observer = Observer<ConversationResult> { posted.add(it) }
    private val callback = object : ConversationCallback {
        override fun onResult(success: Boolean, conversations: List<SuperConversation>) {
            answers.add(success to conversations.map { it.id })
        }
    }

    /**
     * Registering here and removing in tearDown keeps the shared repository from posting into an
     * observer left over from another test.
     */
    @Before
    fun setUp() = ConversationRepository.observeConversations(observer)

    @After
    fun tearDown() = ConversationRepository.removeConversationObserver(observer)

    private fun load(policy: CachePolicy) {
        ConversationRepository.loadConversations("user1", policy, web, callback)
        // Returns once the first answer arrives; CacheThenNetwork can add a second, which is why
        // the last block waits for answers.size == 2.
        Wait.until { answers.isNotEmpty() }
    }

    private fun serverUnread(id: String): Int {
        var list: List<SuperConversation>? = null
        // NetworkOnly, so the unread count is the one the stub server reports.
        web.fetchConversations("user1", CachePolicy.NetworkOnly, object : ConversationWebService.ConversationWebCallback {
            override fun onSuccess(conversations: List<SuperConversation>) { list = conversations }
            override fun onFailure(code: Int, message: String?) {}
        })
        Wait.until { list != null }
        return list!!.first { it.id == id }.unReadNum
    }

    @Test
    fun conversationsLoadUnderEachPolicyAndChange() {
        load(CachePolicy.CacheOnly)
        // Before any network load nothing is cached, yet CacheOnly still answers success with an
        // empty list.
        assertEquals(true to emptyList<String>(), answers.removeAt(0))

        load(CachePolicy.NetworkOnly)
        // The server's order c2, c3, c1 passes through unchanged to both the callback and the
        // posted result.
        assertEquals(true to listOf("c2", "c3", "c1"), answers.removeAt(0))
        Wait.until { posted.isNotEmpty() }
        assertEquals(listOf("c2", "c3", "c1"), posted.last().superConversationList.map { it.id })
        assertEquals("ready?", posted.last().superConversationList[2].lastMsg!!.descForConversation)

        // Local unread counts change: c1 to 7 and c3 to 0. The registry is then reopened, so the
        // next CacheOnly load reads them back from storage.
        ConversationRepository.syncConversation("c1", 7, 1700000400, 2)
        ConversationRepository.setUnreadNum("c3", 0)
        ServiceRegistry.open(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        load(CachePolicy.CacheOnly)
        // Read back from storage, the order is c1, c2, c3, unlike the server's order.
        assertEquals(true to listOf("c1", "c2", "c3"), answers.removeAt(0))
        val dao = ServiceRegistry.getConversationDao()!!
        assertEquals(7, dao.getConversation("c1")!!.unReadNum)
        assertEquals(0, dao.getConversation("c3")!!.unReadNum)

        posted.clear()
        // Both removals drop the conversation from the posted list and bring its server unread to
        // 0. c2's row is gone as soon as the call returns, while c1's server count is polled.
        ConversationRepository.removeConversation("c2", 5, true)
        ConversationRepository.removeConversation("c1", 0, false)
        assertNull(dao.getConversation("c2"))
        Wait.until { serverUnread("c1") == 0 }
        assertEquals(0, serverUnread("c2"))
        assertEquals(listOf("c3"), posted.last().superConversationList.map { it.id })

        // CacheThenNetwork answers twice: first the cached list holding only c3, then the server's
        // list, which still holds all three.
        ConversationRepository.loadConversations("user1", CachePolicy.CacheThenNetwork, web, callback)
        Wait.until { answers.size == 2 }
        assertEquals(listOf(true to listOf("c3"), true to listOf("c2", "c3", "c1")), answers)
    }

    @Test
    fun failedLoadAnswersFalseAndPostsTheError() {
        // With the server stopped, NetworkOnly answers failure with an empty list and posts a
        // result with a non-zero code.
        server.stop()
        load(CachePolicy.NetworkOnly)
        assertEquals(false to emptyList<String>(), answers[0])
        Wait.until { posted.any { it.code != 0 } }
    }
}
