/*
 * Reads a system setting as a boolean device parameter, where the setting's key is built at run
 * time. getDeviceParameterResult rejects API levels below 23, builds the key with the companion's
 * decode, queries the injected Settings, and parses the answer with toBooleanOrNull. The
 * companion's init block must set charKey before IDENTIFIER is computed, because decode applies
 * charKey to every char it produces.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.os.Build
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.ViewConfiguration

import atd.decoder.CharDecoderState

import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.security.checker.MaliciousApps

/**
 * Obtain Device Parameter for DTMF Tone Type When Dialing.
 *
 * @param application The application information.
 * @param settings The [Settings] instance to query to obtain the parameter data.
 */
internal class DtmfToneTypeWhenDialing(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * Yields Success.BooleanValue only when the setting exists and parses as a boolean; every
     * other path returns a Failure.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        if (Build.VERSION.SDK_INT < 23) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
        // These runtime values only adjust decode's arguments by one, by sign: a positive degrees
        // lowers the offset by 1, and a positive timeout raises the length by 1.
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val key = decode(
            "",
            true,
            156 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
            13 + (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
            11 - TextUtils.indexOf("", '0')
        ).intern()
        // A missing setting and an unparseable value end in the same NULL_OR_BLANK failure, so
        // callers cannot tell the two apart.
        val value = settings.get(key)
            ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        val booleanValue = value.toBooleanOrNull()
            ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        return DeviceParameterResult.Success.BooleanValue(booleanValue)
    }

    companion object {
        /**
         * Shared by every decode call and written only by initCharKey.
         */
        private var charKey = 0

        /**
         * Companion initializers run in source order, so this block must stay above IDENTIFIER for
         * charKey to be set when IDENTIFIER is decoded.
         */
        init {
            initCharKey()
        }

        @JvmField
        val IDENTIFIER: String = decode(
            "",
            true,
            103 + TextUtils.indexOf("", '0', 0, 0),
            4 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
            3 - (ViewConfiguration.getScrollBarSize() shr 8)
        ).intern()

        private fun initCharKey() {
            charKey = 794116206
        }

        /**
         * Decodes an obfuscated string: shifts and keys each char, then rotates
         * and optionally reverses the result.
         */
        private fun decode(encoded: String, reverse: Boolean, offset: Int, length: Int, rotation: Int): String {
            // encoded must hold at least length chars, because the loop indexes it up to length -
            // 1.
            val chars = encoded.toCharArray()
            val state = CharDecoderState()
            var result = CharArray(length)
            state.index = 0
            // Each output char is the input char code plus offset, then passed through
            // applyCharKey with charKey; the loop stops once state.index reaches length.
            while (state.index < length) {
                state.current = chars[state.index]
                result[state.index] = (offset + state.current.code).toChar()
                result[state.index] = TextChallengeInput.applyCharKey(result[state.index], charKey)
                MaliciousApps.advanceCharDecoder(state, state)
            }
            // This is a left rotation that needs rotation <= length. For example, with length 5
            // and rotation 2, "abcde" becomes "cdeab".
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // Reversal runs after rotation, so "cdeab" from the rotation example becomes "baedc";
            // swapping the two steps gives a different string.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    MaliciousApps.advanceCharDecoder(state, state)
                }
                result = reversed
            }
            return String(result)
        }
    }
}
