/*
 * Groups account identifiers for third-party SDKs in one singleton; the WX entries are var, so
 * they can be reassigned at runtime.
 */
package com.zendera.module_base.config

/**
 * @用途 sdk账号信息
 */
object SdkAccount {
        val MSSP_APP_ID = "YOUR_MSSP_APP_ID";
        val MSSP_KEY = "YOUR_MSSP_KEY";

        val UM_APP_KEY = "YOUR_UM_APP_KEY"
        val UM_MSG_SECRET = ""
        val SMNUMBER = "YOUR_SMNUMBER_ORGANIZATION";
        val SMNUMBER_APP_ID = "YOUR_SMNUMBER_APP_ID"

        var WX_APP_KEY = "YOUR_WX_APP_ID"
        var WX_APP_KEY_S = "YOUR_WX_APP_SECRET"

}
