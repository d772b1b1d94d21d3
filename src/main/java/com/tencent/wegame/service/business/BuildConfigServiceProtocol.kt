package com.tencent.wegame.service.business

import core.service.router.registry.BaseServiceProtocol

/** 构建配置 */
interface BuildConfigServiceProtocol : BaseServiceProtocol {
    /** 数字形式的 app id */
    fun getAppId(): String
}
