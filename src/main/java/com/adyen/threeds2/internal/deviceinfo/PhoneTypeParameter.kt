/*
 * Acts as a no-argument function that returns a new PhoneType device parameter each time it is
 * invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.PhoneType

internal class PhoneTypeParameter(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * The held Application goes straight to the constructor.
     */
    override fun invoke(): DeviceParameter = PhoneType(application)
}
