/*
 * Looks up a named system setting through the content resolver and returns null when it is absent.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings

import android.app.Application

internal class SystemSettings(private val application: Application) : Settings {

    override fun get(setting: String): String? =
        android.provider.Settings.System.getString(application.contentResolver, setting)
}
