// Stand-in for the anti-fraud SDK (not served anywhere): a device id made once per run.
package com.ishumei.smantifraud

import java.util.UUID

object SmAntiFraud {
    private val deviceId = UUID.randomUUID().toString()

    fun getDeviceId(): String = deviceId
}
