/*
 * Retrofit interface that posts a ServiceListRequest as a JSON body to the interface-list path;
 * the response body is untyped.
 */
package com.tencent.wegame.sundry

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface QueryServiceList {

  @Headers("Content-Type: application/json; charset=utf-8")
  @POST("clientapi/redirect/get_interface_list")
  fun serviceList(@Body serviceListRequest:ServiceListRequest): Call<Any>
}
