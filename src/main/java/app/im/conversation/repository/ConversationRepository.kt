/*
 * Keeps an in-memory map of conversations, filled from ConversationDao and the web service, and
 * publishes sorted snapshots through a ConversationLiveData. loadConversations reloads the map
 * from the database for cache policies, answers the callback and then asks the web service.
 * ConversationLoadCallback stores the web results in both the map and the database. Each change
 * method edits the map and the database, then posts a list built by getCachedConversations to the
 * main thread, where PostConversationsTask sets the LiveData value.
 */
package app.im.conversation.repository

import androidx.lifecycle.Observer
import app.im.ServiceLocator
import app.im.common.CachePolicy
import lib.framework.common.log.Logger as ChatLogger
import app.im.conversation.datasource.ConversationCallback
import app.im.web.ConversationWebService
import com.tencent.wegame.core.utils.thread.MainThread as MainThreadPoster
import app.im.registry.ServiceRegistry
import com.tencent.wg.im.conversation.entity.ConversationResult
import com.tencent.wg.im.conversation.entity.LastMsgTimeDescComparator
import com.tencent.wg.im.conversation.entity.SuperConversation
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object ConversationRepository {

    private val conversationLiveData = ConversationLiveData()

    private val conversationMap = ConcurrentHashMap<String, SuperConversation>()

    /**
     * Empties the map and refills it with every stored conversation; with no DAO registered the
     * map stays empty.
     */
    private fun clearCache() {
        conversationMap.clear()
        ServiceRegistry.getConversationDao()?.getConversations()?.forEach {
            conversationMap[it.id] = it
        }
    }

    fun loadConversations(
        userId: String,
        cachePolicy: CachePolicy,
        webService: ConversationWebService,
        callback: ConversationCallback?
    ) {
        // With CacheThenNetwork, a non-empty cached list goes to the callback and is posted with
        // fromCache true, and then the fetch may call the callback a second time. CacheOnly calls
        // back once and posts nothing. NetworkOnly skips the reload.
        if (cachePolicy == CachePolicy.CacheThenNetwork || cachePolicy == CachePolicy.CacheOnly) {
            clearCache()

            val cachedList = getCachedConversations()
            if (cachePolicy == CachePolicy.CacheOnly) {
                if (callback != null) {
                    callback.onResult(true, cachedList)
                }
                return
            }
            if (!cachedList.isEmpty()) {
                if (callback != null) {
                    callback.onResult(true, cachedList)
                }
                postConversations(0, "", true, cachedList)
            }
        }
        webService.fetchConversations(userId, cachePolicy, ConversationLoadCallback(callback))
    }

    /**
     * Web entries add to or overwrite map entries; entries missing from the response stay, so the
     * posted list is the merged set.
     */
    class ConversationLoadCallback(private val callback: ConversationCallback?)  : ConversationWebService.ConversationWebCallback {
        override fun onSuccess(conversations: List<SuperConversation>) {
            for (conversation in conversations) {
                conversationMap[conversation.id] = conversation
                ServiceRegistry.getConversationDao()?.saveConversation(conversation)
            }
            val list = getCachedConversations()
            callback?.onResult(true, list)
            postConversations(0, "", false, list)
        }

        /**
         * The callback gets an empty list, but the LiveData receives the current cached list with
         * the error code and message.
         */
        override fun onFailure(code: Int, message: String?) {
            callback?.onResult(false, emptyList())
            postConversations(code, message, false)
        }
    }


    fun observeConversations(
        conversationsDataObserver: Observer<ConversationResult>
    ) {
        // observeForever must be called on the main thread and is not tied to a lifecycle, so each
        // observer needs removeConversationObserver.
        conversationLiveData.observeForever(conversationsDataObserver)
    }

    fun removeConversationObserver(
        conversationsDataObserver: Observer<ConversationResult>
    ) {
        conversationLiveData.removeObserver(conversationsDataObserver)
    }

    /**
     * Drops entries the conversation cache marks with shouldSkip and sorts the rest by
     * LastMsgTimeDescComparator; ConcurrentHashMap iteration tolerates concurrent changes.
     */
    private fun getCachedConversations(): List<SuperConversation> {
        val list: MutableList<SuperConversation> = ArrayList<SuperConversation>()
        for ((_, value) in conversationMap) {
            if (ServiceLocator.conversationCache?.shouldSkip(value) == true) {
                continue
            }
            list.add(value)
        }
        Collections.sort(
            list,
            LastMsgTimeDescComparator()
        )
        return list
    }

    private class PostConversationsTask(
        private val code: Int,
        private val message: String?,
        private val fromCache: Boolean,
        private val conversations: List<SuperConversation>
    ) : Runnable {
        override fun run() {
            ConversationRepository.conversationLiveData.updateConversations(
                ConversationResult(code, message, fromCache, conversations)
            )
        }
    }


    /**
     * The list is built on the calling thread, so it reflects the map at call time, not when the
     * main thread runs the task.
     */
    private fun postConversations(code: Int, message: String?, fromCache: Boolean) {
        postConversations(code, message, fromCache, ConversationRepository.getCachedConversations())
    }

    private fun postConversations(
        code: Int,
        message: String?,
        fromCache: Boolean,
        conversations: List<SuperConversation>
    ) {
        MainThreadPoster.post(PostConversationsTask(code, message, fromCache, conversations))
    }

    /**
     * The unread count only goes to the web service; with no service set, that call is skipped.
     */
    fun removeConversation(conversationId: String, unreadNum: Int, localOnly: Boolean) {
        conversationMap.remove(conversationId)
        ServiceRegistry.getConversationDao()?.deleteConversation(conversationId)
        if (!localOnly) {
            ServiceLocator.conversationWebService
                ?.updateUnreadNum(conversationId, unreadNum)
        }
        postConversations(0, "", false)
    }

    fun setUnreadNum(conversationId: String, unreadNum: Int) {
        // A conversation missing from the map is ignored here, while the DAO update still runs and
        // does nothing without a stored row.
        conversationMap[conversationId]?.unReadNum = unreadNum
        ChatLogger.log("ConversationRepository", "updateConversationUnReadNum conversationId:" + conversationId + ", unReadNum:" + unreadNum + ", " + conversationMap[conversationId])
        ServiceRegistry.getConversationDao()?.updateUnreadNum(conversationId, unreadNum)
        postConversations(0, "", false)
    }

    fun syncConversation(conversationId: String, unreadNum: Int, lastMsgTime: Long, lastMsgStatus: Int) {
        // Reads the database rather than the map, so a conversation with no stored row is ignored;
        // the loaded copy then replaces the map entry.
        val conversation = ServiceRegistry.getConversationDao()?.getConversation(conversationId) ?: return
        conversation.unReadNum = unreadNum
        conversation.lastMsgTime = lastMsgTime
        conversation.lastMsgStatus = lastMsgStatus
        ServiceRegistry.getConversationDao()?.saveConversation(conversation)
        conversationMap[conversationId] = conversation
        postConversations(0, "", false)
    }
}
