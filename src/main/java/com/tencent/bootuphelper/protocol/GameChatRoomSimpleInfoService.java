/*
 * Declares a Retrofit endpoint that posts an org id and an app id as JSON to
 * proxy/index/mwg_org_svr/get_org_body. It returns the chat room summary: membership flag, gifts,
 * online time, discussion count, member icon URLs and tabs.
 */
package com.tencent.bootuphelper.protocol;

import androidx.annotation.Keep;

import com.network.http.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GameChatRoomSimpleInfoService {
    @Headers({
            "Content-Type: application/json; charset=utf-8"
    })
    @POST("proxy/index/mwg_org_svr/get_org_body")
    Call<GameInfoResponseBody> query(@Body GameInfoRequestArgs body);


    @Keep
    class GameInfoResponseBody extends BaseResponse {
        public int in_org;
        public GiftInfo[] gift_info;
        public int online_time;
        public int discussion_num;
        public String[] user_icon;
        public TabsInfo[] tabs;
    }

    /**
     * LauncherHeadView builds this from one app id, sent as a decimal string in org_id and as an
     * int in app_id.
     */
    @Keep
    class GameInfoRequestArgs {
         public GameInfoRequestArgs( String org_id_, int app_id_)
        {
            org_id = org_id_;
            app_id = app_id_;
        }
        public String org_id;
        public int app_id;
    }

    class GiftInfo
    {
    }
    @Keep
    class TabsInfo
    {
        public int type;
        public String name;
        public String icon;
        public String scheme;
    }
}
