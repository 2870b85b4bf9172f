/*
 * Sends the app_open event, with the caller's context, through the burying-point SDK's shared
 * instance.
 */
package com.zendera.module_base.burypoint

import android.content.Context
import com.cbd.buryingpoint.BuryingPointManager

object BuryingPointConstantUtils {

    fun app_open(context: Context?) {
        BuryingPointManager.getInstance().onEvent(context, "app_open")
    }
}
