/*
 * Callback for the invitation-code post that changes no state. It logs the status with the body,
 * or with the error body's text when Retrofit has no parsed body, and it logs transport failures
 * with their exception.
 */
package com.zendera.module_base.manager.user

import android.util.Log
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InputInviteCodeSubscriber : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Log.i("InputInviteCodeSubscriber", "${response.code()} ${response.body() ?: response.errorBody()?.string()}")
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.e("InputInviteCodeSubscriber", "inputInvitationCode failed", t)
    }
}
