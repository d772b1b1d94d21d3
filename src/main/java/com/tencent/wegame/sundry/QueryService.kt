/*
 * Retrofit interface with two fixed GET queries; each returns an unexecuted call whose body is
 * untyped.
 */
package com.tencent.wegame.sundry

import retrofit2.Call
import retrofit2.http.GET

interface QueryService {

  @GET("ajax.php?a=fy&f=auto&t=auto&w=hello%20world")
  fun queryHello(): Call<Any>

  @GET("ajax.php?a=fy&f=auto&t=auto&w=world%20world")
  fun queryWorld(): Call<Any>
}
