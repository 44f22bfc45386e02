/*
 * Looks up a named global setting through the content resolver and returns null when it is absent.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings

import android.app.Application

internal class GlobalSettings(private val application: Application) : Settings {

    override fun get(setting: String): String? =
        android.provider.Settings.Global.getString(application.contentResolver, setting)
}
