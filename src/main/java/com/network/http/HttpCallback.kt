package com.network.http

import lib.net.request.Callback

/** The answer of HttpHelper.request. */
interface HttpCallback<T> : Callback<T>
