/*
 * Reads the network operator name from the telephony service as a device parameter, failing on
 * CDMA networks or a null name. At class load the companion fills a masked char table and decodes
 * IDENTIFIER from it. decode copies a slice of the table and can decode each char against the one
 * before it. It then rotates, reverses and shifts the slice as its parameters ask, and the result
 * is interned.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import atd.strings.IndexState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair

class NetworkOperatorName(
    application: Application
) : TelephonyDeviceParameter(application) {

    /**
     * This follows the same order as the operator check: CDMA fails first, then any non-null name,
     * including an empty one, is returned unchanged.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        if (isNetworkCdma()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
        getTelephonyManager()?.let { telephonyManager ->
            telephonyManager.networkOperatorName?.let { networkOperatorName ->
                return DeviceParameterResult.Success.StringValue(networkOperatorName)
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        // Masked source chars of the encoded strings; each char is unmasked before use.
        private var encodedChars: CharArray? = null

        @JvmField
        val IDENTIFIER: String

        init {
            initEncodedChars()
            // The params select all four table chars with no shift or rotation, so only the mark
            // decoding and the reversal change them. The first mark is 0, so the first char is
            // decoded as plain, and the other three as marked.
            IDENTIFIER = decode(intArrayOf(0, 4, 0, 0), true, "\u0000\u0001\u0001\u0001").intern()
        }

        private fun initEncodedChars() {
            encodedChars = charArrayOf('\u76f9', '\u76d1', '\u76d1', '\u76d9')
        }

        // params holds offset, length, shift and rotation; marks selects the per-char decoding.
        private fun decode(params: IntArray, reverse: Boolean, marks: String?): String {
            // ISO-8859-1 maps each mark char to one byte of the same value, so a 0 or 1 char
            // yields byte 0 or 1. marks must hold at least length chars.
            val markBytes = marks?.toByteArray(Charsets.ISO_8859_1)
            val state = IndexState()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            val source = encodedChars?.let { chars ->
                CharArray(chars.size) { SimOperatorName.unmaskChar(chars[it]) }
            }
            var result = CharArray(length)
            // offset + length must fit within the table, or arraycopy throws. Here 0 + 4 equals
            // its size, 4.
            System.arraycopy(source!!, offset, result, 0, length)
            if (markBytes != null) {
                val decoded = CharArray(length)
                var previous = '\u0000'
                state.index = 0
                while (state.index < length) {
                    decoded[state.index] = if (markBytes[state.index].toInt() == 1) {
                        JsonWebKeyPair.decodeMarkedChar(result[state.index], previous)
                    } else {
                        Latitude.decodePlainChar(result[state.index], previous)
                    }
                    previous = decoded[state.index]
                    GroupIdentifierLevelOne.advanceIndex(state, state)
                }
                result = decoded
            }
            // This rotates left by rotation places. For example, "abcd" with rotation 1 becomes
            // "bcda".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - rotation, rotation)
                System.arraycopy(copy, rotation, result, 0, length - rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    state.index++
                }
                result = reversed
            }
            // Every char is lowered by the shift value. For example, a shift of 2 turns 'c' into
            // 'a'.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    result[state.index] = result[state.index] - params[2]
                    state.index++
                }
            }
            return String(result)
        }
    }
}
