/*
 * Turns a map of collected device parameter results and the SDK warnings into one JSON object,
 * built once at construction and handed out only for the data version it was built for. The
 * constructor runs buildParameterJson, which sorts each result into a successes object or a
 * failures object holding reason codes. It then adds the version and, if any exist, a warnings
 * array, and clears the input map if it is mutable. getDeviceData checks the requested version
 * first, then whether destroy has already dropped the JSON. All JSON keys come from decodeString
 * at runtime.
 */
package com.adyen.threeds2.internal.deviceinfo

import atd.b.AssistContent
import com.adyen.threeds2.Warning
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport
import com.adyen.threeds2.internal.util.destroy
import org.json.JSONArray
import org.json.JSONObject

/**
 * Container for the collected device parameters and their values.
 *
 * @param warnings The collecting warnings.
 * @param deviceParameters The collected parameters and their corresponding values; cleared afterwards if mutable.
 * @property supportedDataVersion The version to use when building a device data JSON.
 *
 * @see DataVersion
 * @see DeviceParameterResult
 */
internal class DeviceInformation(
    warnings: List<Warning>,
    deviceParameters: Map<String, DeviceParameterResult>,
    private val supportedDataVersion: DataVersion
) {

    /**
     * Built once here and never rebuilt. Clearing a mutable input map afterwards leaves it empty,
     * so passing the same map to a second instance would yield no parameters.
     */
    private var deviceData: JSONObject? = buildParameterJson(deviceParameters).apply {
        put(decodeString("\u57ba\u57fe\u0502\u7cf3\u2838\uc689", 1), supportedDataVersion.version)

        buildWarningsJson(warnings).also {
            // An empty warnings list leaves the warnings key out entirely rather than writing an
            // empty array.
            if (it.length() > 0) {
                put(decodeString("\u5654\u5607\u1951\u2ac9\u5076\udadb", 1), it)
            }
        }
    }.also { (deviceParameters as? MutableMap<*, *>)?.clear() }

    /**
     * Returns the collected device parameter values as a JSON that will be used by the server.
     *
     * @param dataVersion The version to use.
     * @return The collected device parameter values as a JSON.
     * @see DeviceDataResult.Success
     * @see DeviceDataResult.UnsupportedDataVersion
     * @see DeviceDataResult.IllegalState
     */
    fun getDeviceData(dataVersion: DataVersion): DeviceDataResult =
        when {
            // The version check runs first, so a mismatched version returns UnsupportedDataVersion
            // even after destroy.
            dataVersion != supportedDataVersion -> DeviceDataResult.UnsupportedDataVersion
            deviceData != null -> DeviceDataResult.Success(deviceData!!)
            else -> DeviceDataResult.IllegalState
        }

    /**
     * Releases the collected device data.
     */
    fun destroy() {
        // After this the field stays null, so later getDeviceData calls with the right version
        // return IllegalState. A second destroy call does nothing because the safe call skips
        // null.
        deviceData?.destroy()
        deviceData = null
    }

    companion object {
        /**
         * Loads the native library when the companion is first initialized, before the external
         * function e can be called.
         */
        init {
            System.loadLibrary("cfb344")
        }

        // Base key used by the string decoder.
        private const val DECODE_KEY = 4902061220198058562L

        @JvmStatic
        external fun e(target: Any?, first: Int, second: Int)

        // Names the callers use for e.
        @JvmStatic fun advance(target: Any?, first: Int, second: Char) = e(target, first, second.code)
        @JvmStatic fun advanceState(target: Any?, first: Int, second: Char) = e(target, first, second.code)
        @JvmStatic fun cipherMix(target: Any?, first: Int, second: Char) = e(target, first, second.code)
        @JvmStatic fun mix(target: Any?, first: Int, second: Char) = e(target, first, second.code)
        @JvmStatic fun mixInto(target: Any?, first: Int, second: Char) = e(target, first, second.code)
        @JvmStatic fun mixKey(target: Any?, first: Int, second: Char) = e(target, first, second.code)
        @JvmStatic fun mixKeyStep(target: Any?, first: Int, second: Char) = e(target, first, second.code)
        @JvmStatic fun mixState(target: Any?, first: Int, second: Char) = e(target, first, second.code)
        @JvmStatic fun updateKeyStream(target: Any?, first: Int, second: Char) = e(target, first, second.code)
        @JvmStatic fun updateState(target: Any?, first: Int, second: Char) = e(target, first, second.code)

        private fun buildParameterJson(parameters: Map<String, DeviceParameterResult>): JSONObject {
            val failuresJson = JSONObject()
            val parametersJson = JSONObject()

            // Each entry lands in exactly one of the two objects, keyed by parameter name.
            parameters.forEach { (parameter, result) ->
                when (result) {
                    is DeviceParameterResult.Success -> {
                        // String-list results become a JSON array. Every other success is stored
                        // as its toString text, so that string form is what appears in the output.
                        val value = if (result is DeviceParameterResult.Success.StringsListValue) {
                            JSONArray(result.value) as Any
                        } else {
                            result.toString()
                        }

                        parametersJson.put(parameter, value)
                    }

                    is DeviceParameterResult.Failure -> {
                        failuresJson.put(parameter, result.reason.code)
                    }
                }
            }

            // Empty groups are omitted, so with no parameters at all this returns an empty object,
            // and the constructor still adds the version to it.
            return JSONObject().apply {
                if (parametersJson.length() != 0) put(decodeString("\u1114\u1150\uca6d\u4b5c\ub566\u09f4", 1), parametersJson)
                if (failuresJson.length() != 0) put(decodeString("\u8a9a\u8ade\ubed4\uc10d\ue5a6\u7d59\u46f9\uae70", 1), failuresJson)
            }
        }

        private fun buildWarningsJson(warnings: List<Warning>): JSONArray {
            val warningsJson = JSONArray()

            // Only each warning's id is written, in list order.
            warnings.forEach { warningsJson.put(it.id) }

            return warningsJson
        }

        // Decodes an encoded key; the first four characters of the decoded buffer are a prefix and are skipped.
        private fun decodeString(encoded: String, seed: Int): String {
            val state = AssistContent()
            val chars = AssistContent.cancel(DECODE_KEY xor -0x75ED1F1EEFDAB661L, encoded.toCharArray(), seed)
            state.isCompatVectorFromResourcesEnabled = 4
            // The first four characters only serve as a repeating XOR mask chosen by index mod 4,
            // so index 9, for example, is XORed with character 1.
            while (state.isCompatVectorFromResourcesEnabled < chars.size) {
                // Holds the position relative to the first output character, so index 4 gives 0.
                state.dispatchDisplayHint = state.isCompatVectorFromResourcesEnabled - 4
                chars[state.isCompatVectorFromResourcesEnabled] = SixGhzBandWifiFeatureSupport.h(
                    (chars[state.isCompatVectorFromResourcesEnabled].code xor chars[state.isCompatVectorFromResourcesEnabled % 4].code).toLong(),
                    state.dispatchDisplayHint.toLong(),
                    DECODE_KEY
                )
                SdkTransId.Companion.i(state, state)
            }
            // Drops the four mask characters and interns the result, so equal decoded keys share
            // one String instance.
            return String(chars, 4, chars.size - 4).intern()
        }
    }
}
