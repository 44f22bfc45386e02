/*
 * A table of named device settings (global, secure or system); null for a setting that is absent.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings

interface Settings {
    operator fun get(name: String): String?
}
