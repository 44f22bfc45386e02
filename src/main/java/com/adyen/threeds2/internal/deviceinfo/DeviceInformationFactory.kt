/*
 * Builds a DeviceInformation by collecting device parameters for data version 1.6 from the running
 * application, leaving out the parameters that the configuration restricts.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.Warning
import com.adyen.threeds2.parameters.ConfigParameters

/**
 * Factory to create a new [DeviceInformation].
 */
internal object DeviceInformationFactory {

    /**
     * Creates a new [DeviceInformation] with data collected from an [Application].
     *
     * @param application An instance of the current [Application].
     * @param configParameters The configuration parameter the SDK was initialized with.
     * @param warnings A list of warnings collected so far.
     * @return A new [DeviceInformation] with data collected from an [Application].
     */
    fun create(
        application: Application,
        configParameters: ConfigParameters,
        warnings: List<Warning>
    ): DeviceInformation {
        val restrictedParameters = DeviceInformationKtHelper.getRestrictedParameters(configParameters)

        val parameterProvider = DeviceParametersDataVersion16(application)

        // The version passed here must match the provider used above, because getDeviceData only
        // answers for this version and returns UnsupportedDataVersion for any other.
        return DeviceInformation(warnings, parameterProvider.get(restrictedParameters), DataVersion.V1_6)
    }
}
