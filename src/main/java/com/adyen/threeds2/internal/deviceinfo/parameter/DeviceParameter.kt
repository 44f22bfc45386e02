/*
 * Normalizes a value supplied by a subclass: get() evaluates the abstract result once and turns a
 * blank string, or a list with no non-blank entries, into a NULL_OR_BLANK failure. It drops blank
 * list entries and passes other results through unchanged, and any throwable becomes an
 * UNSUPPORTED_OR_DEPRECATED failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

abstract class DeviceParameter {

    /**
     * Evaluated inside get()'s try block, so a getter that throws yields a failure instead of
     * propagating.
     */
    protected abstract fun getDeviceParameterResult(): DeviceParameterResult

    fun get(): DeviceParameterResult =
        try {
            when (val result = getDeviceParameterResult()) {
                is DeviceParameterResult.Success.StringValue -> stringResult(result.value)
                is DeviceParameterResult.Success.StringsListValue -> listResult(result.value)
                else -> result
            }
        } catch (e: Throwable) {
            // Any failure while reading or checking the value marks the parameter as unavailable
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }

    companion object {

        // Value step of the hidden-string routines that other classes reach through a parameter.
        @JvmStatic fun mix(value: Long, index: Int, key: Long, seed: Char) =
            com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings.mix(value, index, key, seed)

        private fun stringResult(result: String): DeviceParameterResult = when {
            result.isBlank() -> DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            else -> DeviceParameterResult.Success.StringValue(result)
        }

        private fun listResult(result: List<String>): DeviceParameterResult =
            result.filterNot { it.isBlank() }.ifEmpty {
                // Because ifEmpty is inline, this return exits listResult itself; for example,
                // listOf(" ", "") fails here, while listOf("a", " ") becomes ["a"].
                return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }.let { DeviceParameterResult.Success.StringsListValue(it) }
    }
}
