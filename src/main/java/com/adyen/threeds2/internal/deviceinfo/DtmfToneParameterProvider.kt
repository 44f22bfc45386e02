package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DtmfToneWhenDialing

/**
 * Creates [DtmfToneWhenDialing] instances.
 *
 * @param application The [Application].
 * @constructor Creates a [DtmfToneParameterProvider] instance.
 */
internal class DtmfToneParameterProvider(private val application: Application) : Function0<DeviceParameter> {

    /**
     * @see [DeviceParameter].
     */
    override fun invoke(): DeviceParameter = DtmfToneWhenDialing(application)
}
