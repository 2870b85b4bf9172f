/*
 * Reads the channel name from the app's manifest meta-data. BaseManager.applicationContext must be
 * set first. Missing meta-data or a missing key gives null.
 */
package com.zendera.module_base.utils

import android.content.pm.PackageManager
import com.zendera.module_base.config.BaseManager

object AppUtils {

    /** Set by multi-channel packaging. */
    fun getAppChannel(): String? {
        val context = BaseManager.applicationContext!!
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL")
    }
}
