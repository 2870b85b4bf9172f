/*
 * Device description that the tourist login sends as a JSON string under deviceInfo. initPhone
 * fills brand, model and OS release from Build, the secure Android id, and the app version through
 * DeviceUtils. A null context throws only after the Build fields are set.
 */
package com.zendera.module_base.net

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.zendera.module_base.utils.device.DeviceUtils

/**
 * 设备信息
 */
class PhoneVo {
    var brand: String? = null
    var model: String? = null
    var osVersion: String? = null
    var androidId: String? = null
    var appVersion: String? = null

    fun initPhone(context: Context?) {
        brand = Build.BRAND
        model = Build.MODEL
        osVersion = Build.VERSION.RELEASE
        androidId = Settings.Secure.getString(context!!.contentResolver, Settings.Secure.ANDROID_ID)
        appVersion = DeviceUtils.getCurrentVersionName(context)
    }
}
