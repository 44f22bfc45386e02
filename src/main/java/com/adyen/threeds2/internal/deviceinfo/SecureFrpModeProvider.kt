package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SecureFrpMode

/**
 * Creates [SecureFrpMode] instances.
 *
 * @param application The [Application]
 * @constructor Creates a [SecureFrpModeProvider] instance.
 */
internal class SecureFrpModeProvider(private val application: Application) : Function0<DeviceParameter> {

    /**
     * @see [DeviceParameter].
     */
    override fun invoke(): DeviceParameter = SecureFrpMode(application)
}
