/*
 * Stores strings in the private multi_channel preferences file. setParam uses apply, so the disk
 * write is queued but getParam sees the value at once. getParam is typed Any? though it yields the
 * String, so callers cast it. Both throw on a null context.
 */
package com.zendera.module_base.utils

import android.content.Context

object MultiChannelSharedUtil {

    private const val FILE_NAME = "multi_channel"

    fun setParam(context: Context?, key: String, value: String) =
        context!!.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()

    fun getParam(context: Context?, key: String, defaultValue: String): Any? =
        context!!.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue)
}
