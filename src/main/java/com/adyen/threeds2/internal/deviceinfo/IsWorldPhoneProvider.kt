/*
 * Builds an IsWorldPhone parameter on each call, using the Application passed in at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsWorldPhone

internal class IsWorldPhoneProvider(private val application: Application) : () -> DeviceParameter {
    /**
     * No instance is kept between calls.
     */
    override fun invoke(): DeviceParameter = IsWorldPhone(application)
}
