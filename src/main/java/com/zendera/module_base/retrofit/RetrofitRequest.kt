/*
 * Posts JSON to the backend through one lazily built Retrofit service. Each call's @Url, relative
 * or absolute, is resolved against BaseManager.baseUrl. Gson encodes the map as the body, and the
 * stored user's token goes in a header. Nothing blocks: the reply or the failure reaches the given
 * callback asynchronously.
 */
package com.zendera.module_base.retrofit

import com.google.gson.JsonObject
import com.zendera.module_base.config.BaseManager
import com.zendera.module_base.manager.user.UserManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

object RetrofitRequest {

    private interface Api {
        @POST
        fun post(@Url url: String, @Body body: Map<String, @JvmSuppressWildcards Any>, @Header("token") token: String?): Call<JsonObject>
    }

    /**
     * Built at the first request, so BaseManager.baseUrl must be set before then, and later
     * changes to it are not seen. A null URL throws here, and Retrofit rejects a base URL without
     * a trailing "/".
     */
    private val api by lazy {
        Retrofit.Builder().baseUrl(BaseManager.baseUrl!!).addConverterFactory(GsonConverterFactory.create())
            .build().create(Api::class.java)
    }

    /** The map is the JSON body; a stored user's token goes along. */
    fun sendPostRequest(url: String, map: Map<String, Any>, subscriber: Callback<JsonObject>) {
        // Retrofit leaves out a @Header whose value is null, so with no stored token the post goes
        // out without that header.
        api.post(url, map, UserManager.getToken()).enqueue(subscriber)
    }
}
