package com.adyen.threeds2.internal.factory

import android.app.Application
import android.content.Context
import com.adyen.threeds2.Warning
import com.adyen.threeds2.internal.deviceinfo.DataVersion
import com.adyen.threeds2.internal.deviceinfo.DeviceDataResult
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.DeviceInformationFactory
import com.adyen.threeds2.internal.error.InputError
import com.adyen.threeds2.parameters.ConfigParameters
import org.json.JSONObject

/**
 * Collects the device information once, for the first transaction after initialization, and gives
 * the device data JSON of each transaction's authentication request.
 */
internal class TransactionFactory private constructor(collect: () -> DeviceInformation) {

    private val deviceInformation by lazy(collect)

    /**
     * @return the device data JSON for the data version of the transaction's message version.
     */
    fun createRequest(dataVersion: DataVersion): JSONObject =
        when (val result = deviceInformation.getDeviceData(dataVersion)) {
            is DeviceDataResult.Success -> result.deviceData
            DeviceDataResult.UnsupportedDataVersion -> throw InputError.MESSAGE_VERSION.toInvalidInputException()
            DeviceDataResult.IllegalState -> throw IllegalStateException()
        }

    companion object {
        @JvmStatic
        fun create(context: Context, configParameters: ConfigParameters, warnings: List<Warning>): TransactionFactory =
            TransactionFactory {
                DeviceInformationFactory.create(context.applicationContext as Application, configParameters, warnings)
            }
    }
}
