/*
 * The locales of the application's configuration, and the Application-backed implementation.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.app.Application
import android.os.Build
import androidx.annotation.RequiresApi

interface ApplicationLocale {
    /**
     * Configuration.getLocales exists only from API 24 (N), so callers must check the version
     * before calling.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun getLocales(index: Int): java.util.Locale

    /**
     * This works at every API level through the deprecated Configuration.locale field, which
     * serves as the fallback below N.
     */
    fun getLocale(): java.util.Locale
}

class DefaultApplicationLocale(private val application: Application) : ApplicationLocale {

    /**
     * Index 0 of the LocaleList is the most preferred locale.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun getLocales(index: Int): java.util.Locale = application.resources.configuration.locales[index]

    @Suppress("DEPRECATION")
    override fun getLocale(): java.util.Locale = application.resources.configuration.locale
}
