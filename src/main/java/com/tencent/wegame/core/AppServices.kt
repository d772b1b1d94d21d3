/*
 * Three service implementations. The app-config and build-config services read their answers from
 * resources each time they are asked, and ConfigService also acts as its own AppConfig. The moment
 * service opens an org page in WebViewActivity.
 */
package com.tencent.wegame.core

import android.content.Context
import android.net.Uri
import com.tencent.wegame.R
import com.tencent.wegame.service.business.BuildConfigServiceProtocol
import com.tencent.wegame.service.business.ConfigServiceProtocol
import com.tencent.wegame.service.business.MomentServiceProtocol

/** 应用配置，取自资源 */
class ConfigService(private val context: Context) : ConfigServiceProtocol, ConfigServiceProtocol.AppConfig {
    override fun getAppConfig() = this

    override fun isRoomValid() = context.resources.getBoolean(R.bool.org_room_valid)

    override fun getAppName(): String = context.getString(R.string.app_name)
}

/** 构建配置，取自资源 */
class BuildConfigService(private val context: Context) : BuildConfigServiceProtocol {
    override fun getAppId(): String = context.getString(R.string.app_id)
}

/** 组织聊天室：后台的组织页面 */
class MomentService : MomentServiceProtocol {
    override fun openOrgChatRoom(context: Context, appId: String, gameName: String, discussionNum: Int) {
        // Joins the Retrofit base URL, which Retrofit requires to end in a slash, with org/ and
        // the app id, then appends encoded query parameters; for app id 10, name A B and count 3
        // this gives base + org/10?name=A%20B&discussion_num=3.
        val url = Uri.parse(ProtocolFactory.retrofit().baseUrl().toString() + "org/" + appId).buildUpon()
            .appendQueryParameter("name", gameName)
            .appendQueryParameter("discussion_num", discussionNum.toString())
            .build().toString()
        WebViewActivity.launch(context, url)
    }
}
