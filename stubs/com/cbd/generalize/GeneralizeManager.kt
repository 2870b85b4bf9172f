// Stand-in for the generalize SDK (not served anywhere): logs and keeps the last values of each call.
package com.cbd.generalize

import android.content.Context
import android.util.Log

object GeneralizeManager {
    fun getInstance() = this

    val received = LinkedHashMap<String, List<Any?>>()

    fun setDebug(debug: Boolean) = keep("setDebug", debug)
    fun init(context: Context?, appId: String, userId: String, channel: String?, firstChannel: String?,
             deviceId: String, versionName: String?, autoReport: Boolean) =
        keep("init", appId, userId, channel, firstChannel, deviceId, versionName, autoReport)

    private fun keep(name: String, vararg args: Any?) {
        received[name] = args.toList()
        Log.i("GeneralizeManager", "$name${args.toList()}")
    }
}
