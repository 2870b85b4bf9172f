/*
 * Handles the tourist-login reply. Retrofit calls onResponse for every HTTP reply, error statuses
 * included. Gson turns the body into a UserVo for UserManager.saveUserInfo, and an error reply's
 * null body becomes a null user. Transport failures are only logged.
 */
package com.zendera.module_base.manager.user

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetTuristsSubscriber : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        UserManager.saveUserInfo(Gson().fromJson(response.body(), UserVo::class.java))
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("GetTuristsSubscriber", "tourists failed", t)
    }
}
