/*
 * Shares one read-only, possibly null MessageListener reference across the process.
 */
package app.im.common

object MessageListenerHolder {
    val messageListener: MessageListener? = null
}
