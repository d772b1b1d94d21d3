/*
 * Declares an empty interface with no members; implementers have nothing to provide.
 */
package app.im.message.cache

interface MessageCache
