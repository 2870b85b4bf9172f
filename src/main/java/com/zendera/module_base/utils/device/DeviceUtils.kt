/*
 * Gives this app's version name from its own package info; a null context throws.
 */
package com.zendera.module_base.utils.device

import android.content.Context

object DeviceUtils {

    fun getCurrentVersionName(context: Context?): String? =
        context!!.packageManager.getPackageInfo(context.packageName, 0).versionName
}
