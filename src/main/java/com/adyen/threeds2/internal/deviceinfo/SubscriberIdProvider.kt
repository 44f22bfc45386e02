/*
 * Keeps the Application so that each call can construct a new SubscriberId parameter from it,
 * returned as a DeviceParameter like the other providers.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SubscriberId

internal class SubscriberIdProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke() = SubscriberId(application)
}
