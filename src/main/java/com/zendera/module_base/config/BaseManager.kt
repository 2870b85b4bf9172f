/*
 * Process-wide settings the host fills at start-up. Other code reads them with !!, so a value that
 * is not set throws.
 */
package com.zendera.module_base.config

import android.content.Context

object BaseManager {
    var applicationContext: Context? = null

    /** The backend, ending in "/". */
    var baseUrl: String? = null
}
