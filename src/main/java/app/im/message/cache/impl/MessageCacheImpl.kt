/*
 * A class with no body whose only role is implementing the empty MessageCache interface.
 */
package app.im.message.cache.impl

import app.im.message.cache.MessageCache

class MessageCacheImpl : MessageCache
