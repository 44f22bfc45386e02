/*
 * Reads the phone's hardware identifier through the inherited telephony manager and reports it as
 * a device parameter result. Below API O it asks for the legacy device ID. From O onward it
 * returns the IMEI for GSM phones, the MEID for CDMA phones and null for any other phone type. A
 * missing manager, a null identifier and a SecurityException all end as the same NULL_OR_BLANK
 * failure. The companion builds IDENTIFIER once, at class load, by running its character table
 * through decode.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.telephony.TelephonyManager

import androidx.annotation.RequiresApi

import atd.support.DecodeState

import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps
import com.adyen.threeds2.internal.event.CompletionEventImpl
import com.adyen.threeds2.internal.parameters.AuthenticationRequestParametersImpl

internal class DeviceId(application: Application) :
    TelephonyDeviceParameter
    (application) {

    companion object {
        private var encodedChars: CharArray? = null

        @JvmField
        val IDENTIFIER: String

        /**
         * initEncodedChars must run before decode, which reads encodedChars, so this order has to
         * hold.
         */
        init {
            initEncodedChars()
            // intern() yields one shared instance per content, so equal strings built elsewhere
            // are the same reference.
            IDENTIFIER = decode("", false, intArrayOf()).intern()
        }

        private fun initEncodedChars() {
            encodedChars = charArrayOf()
        }

        // Rebuilds an obfuscated string from the encoded char table:
        // params holds offset, length, shift and rotation.
        private fun decode(
            encoded: String?,
            reverse: Boolean,
            params: IntArray
        ): String {
            val flags = encoded?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            val raw = encodedChars
            val source = if (raw != null) {
                // Each table char goes through decodeByte into a new array, so the stored table is
                // left unchanged for later calls.
                CharArray(raw.size) { Response.Builder.decodeByte(raw[it]) }
            } else {
                raw
            }
            var chars = CharArray(length)
            // offset plus length must fit inside the table, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(source, offset, chars, 0, length)
            // With a flag string, each char is merged with the previous output char, starting from
            // NUL. A flag byte of 1 picks combineFlagged and any other value picks
            // combineUnflagged. flags needs at least length bytes.
            if (flags != null) {
                val mixed = CharArray(length)
                var previous = '\u0000'
                state.index = 0
                while (state.index < length) {
                    mixed[state.index] = if (flags[state.index].toInt() == 1) {
                        TextAutoCaps.Companion.combineFlagged(chars[state.index], previous)
                    } else {
                        AuthenticationRequestParametersImpl.combineUnflagged(chars[state.index], previous)
                    }
                    previous = mixed[state.index]
                    // The loop ends only if advance moves state.index forward.
                    CompletionEventImpl.advance(state, state)
                }
                chars = mixed
            }
            // This rotates left by rotation places. With length 5 and rotation 2, abcde becomes
            // cdeab. rotation must not exceed length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - rotation, rotation)
                System.arraycopy(copy, rotation, chars, 0, length - rotation)
            }
            // Reversal comes after rotation, so abcde with rotation 2 and reverse set ends as
            // baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    // Each char is lowered by the shift. For example, shift 3 turns d into a.
                    chars[state.index] = chars[state.index] - params[2]
                    state.index++
                }
            }
            return String(chars)
        }

        /**
         * This path is used only below API O. The lint suppressions do not grant the permission,
         * so a SecurityException can still reach getDeviceParameterResult.
         */
        @SuppressLint("MissingPermission", "HardwareIds")
        private fun readDeviceId(
            manager: TelephonyManager
        ): String? = manager.deviceId

        /**
         * This path is called only on API O and above, the level where the imei and meid getters
         * exist.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        @SuppressLint("MissingPermission")
        private fun readImeiOrMeid(
            manager: TelephonyManager
        ): String? = when (manager.phoneType) {
            TelephonyManager.PHONE_TYPE_GSM -> manager.imei
            TelephonyManager.PHONE_TYPE_CDMA -> manager.meid
            else -> null
        }

    }

    private val deviceId: String?
        get() {
            // Without a telephony manager, the getter returns null before any identifier is read.
            val manager = telephonyManager ?: return null
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                readDeviceId(manager)
            } else {
                readImeiOrMeid(manager)
            }
        }

    // Success wraps the identifier unchanged. Null from any path and a SecurityException both map
    // to NULL_OR_BLANK, so no exception escapes.
    override fun getDeviceParameterResult(): DeviceParameterResult = try {
        deviceId?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    } catch (ignored: SecurityException) {
        DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

}
