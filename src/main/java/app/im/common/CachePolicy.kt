package app.im.common

enum class CachePolicy {
    /** 仅使用缓存数据 */
    CacheOnly,

    /** 先缓存后网络 */
    CacheThenNetwork,

    /** 仅使用网络数据 */
    NetworkOnly
}
