/*
 * Looks up named secure settings through the content resolver. The companion declares a native m,
 * whose library loads when the class initializes.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings

import android.app.Application

internal class SecureSettings(private val application: Application) : Settings {

    override fun get(setting: String): String? =
        android.provider.Settings.Secure.getString(application.contentResolver, setting)

    companion object {
        @JvmStatic
        external fun m(first: Long, second: Long, third: Long, fourth: Int): Long

        init {
            // If the library cannot be loaded, class initialization fails.
            System.loadLibrary("cfb344")
        }
    }
}
