package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales

/**
 * Provider of [GetAvailableLocales].
 */
internal class LocaleListProvider(private val application: Application) : () -> DeviceParameter {

    /**
     * @return device parameter of [GetAvailableLocales].
     */
    override fun invoke(): DeviceParameter = GetAvailableLocales(application)
}
