/*
 * Adapts the application into a () -> DeviceParameter whose every call builds a Locale parameter
 * from it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale

/**
 * Supplies a new [Locale] device parameter.
 *
 *  @param application The current application context.
 */
internal class LocaleProvider(private val application: Application) :
    Function0<DeviceParameter> by {
        /**
         * Evaluated on each invoke(); the lambda itself is created once, when the provider is
         * constructed.
         */
        Locale(application)
    }
