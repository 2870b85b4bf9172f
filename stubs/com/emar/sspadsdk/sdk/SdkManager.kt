// Stand-in for the ad SDK (not served anywhere): shows no ads; logs and keeps the last value of each call.
package com.emar.sspadsdk.sdk

import android.util.Log

object SdkManager {
    fun getInstance() = this

    val received = LinkedHashMap<String, Any?>()

    fun setUserRegisterNum(days: String) = keep("setUserRegisterNum", days)
    fun saveAppChannel(channel: String?) = keep("saveAppChannel", channel)
    fun saveUserAge(age: String?) = keep("saveUserAge", age)
    fun saveUserGender(gender: String?) = keep("saveUserGender", gender)
    fun saveUserId(userId: String?) = keep("saveUserId", userId)
    fun setMoreAppInfo(info: Map<String, String>) = keep("setMoreAppInfo", HashMap(info))

    private fun keep(name: String, value: Any?) {
        received[name] = value
        Log.i("SdkManager", "$name($value)")
    }
}
