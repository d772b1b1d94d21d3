/*
 * Declares a Retrofit endpoint that posts a category and a parent id as a JSON body to
 * conf/button/getList and gets back a list of function button records. The nested classes are the
 * request body, the response wrapper on top of BaseResponse, and the record for each button.
 */
package com.tencent.bootuphelper.protocol;

import androidx.annotation.Keep;

import com.network.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GameButtonService {

    /**
     * This header is fixed on the method, so every call labels its body as UTF-8 JSON.
     */
    @Headers({
            "Content-Type: application/json; charset=utf-8"
    })
    @POST("conf/button/getList")
    Call<GameButtonsRsp> query(@Body GameButtonsRequestBody body);

    @Keep
    class GameButtonsRequestBody {
        public int category;
        public int parentId;

        public GameButtonsRequestBody(int category, int parentId) {
            this.category = category;
            this.parentId = parentId;
        }
    }

    @Keep
    class GameButtonsRsp extends BaseResponse {
        public List<FunctionButtonData> list;
    }

    /**
     * Serializable, so a record can be passed through Java serialization, for example as an Intent
     * extra.
     */
    @Keep
    class FunctionButtonData implements Serializable {
        public int system;
        public int modId;
        public int eventId;
        public int buttonId;
        public int parentId;
        public int gameId;
        public int category;
        public String name;
        public String subName;
        public String icon;
        public String param;
        public String uri;
        public int score;
        public int type;
        public int status;
        public int cChannelIdOp;
        public int btnGameId;
        public int subCategory;
        public int style;
    }
}
