/*
 * Declares an empty interface; it carries no methods or constants.
 */
package app.im.message.cache

interface MessageStore
