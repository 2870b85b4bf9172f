// Stand-in for the burying-point SDK (not served anywhere): logs and keeps the last values of each call.
package com.cbd.buryingpoint

import android.content.Context
import android.util.Log

object BuryingPointManager {
    fun getInstance() = this

    val received = LinkedHashMap<String, List<Any?>>()

    fun setDebug(debug: Boolean) = keep("setDebug", debug)
    fun init(context: Context?, appId: String, userId: String, channel: String?, firstChannel: String?, planId: String) =
        keep("init", appId, userId, channel, firstChannel, planId)
    fun onEvent(context: Context?, event: String) = keep("onEvent", event)

    private fun keep(name: String, vararg args: Any?) {
        received[name] = args.toList()
        Log.i("BuryingPointManager", "$name${args.toList()}")
    }
}
