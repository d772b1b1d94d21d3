/*
 * Declares a Retrofit endpoint that posts an empty request object to conf/bizVersion/top and
 * returns one LaunchData in version, next to the BaseResponse fields.
 */
package com.tencent.bootuphelper.protocol;

import androidx.annotation.Keep;

import com.network.http.BaseResponse;
import com.tencent.bootuphelper.logic.LaunchData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GameNewVersionInfoService {
    @Headers({
            "Content-Type: application/json; charset=utf-8"
    })
    @POST("conf/bizVersion/top")
    Call<GameBizversionTopRsp> query(@Body GameBizversionTopRequestBody body);

    /**
     * Has no fields, so the request carries no parameters.
     */
    @Keep
    class GameBizversionTopRequestBody {
    }

    @Keep
    class GameBizversionTopRsp extends BaseResponse {
        public LaunchData version;
    }
}
