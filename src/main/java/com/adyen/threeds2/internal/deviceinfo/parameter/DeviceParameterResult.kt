/*
 * The result of reading one device parameter: a value of one of the kinds the parameters give, or
 * a failure with the reason code that the device data reports for it.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

sealed class DeviceParameterResult {

    /**
     * A value read; its text form is what the device data JSON holds (a list of strings becomes an array).
     */
    sealed class Success : DeviceParameterResult() {
        class StringValue(val value: String) : Success() {
            override fun toString() = value
        }

        class StringsListValue(val value: List<String>) : Success() {
            override fun toString() = value.toString()
        }

        class BooleanValue(val value: Boolean) : Success() {
            override fun toString() = value.toString()
        }

        class IntValue(val value: Int) : Success() {
            override fun toString() = value.toString()
        }

        class LongValue(val value: Long) : Success() {
            override fun toString() = value.toString()
        }

        class FloatValue(val value: Float) : Success() {
            override fun toString() = value.toString()
        }

        class DoubleValue(val value: Double) : Success() {
            override fun toString() = value.toString()

            companion object {
                // Byte step of a hidden-string routine in another class: gives the byte back.
                @JvmStatic fun decodeByte(value: Byte) = value
            }
        }
    }

    class Failure(val reason: Reason) : DeviceParameterResult() {

        /**
         * Reason codes of the EMV 3-D Secure SDK device information: RE01 restricted, RE02 unsupported by the
         * platform or deprecated, RE03 needs a permission not granted, RE04 null or blank.
         */
        enum class Reason(val code: String) {
            RESTRICTED("RE01"),
            UNSUPPORTED_OR_DEPRECATED("RE02"),
            MISSING_PERMISSION("RE03"),
            NULL_OR_BLANK("RE04")
        }
    }
}
