/*
 * Reports a secure setting as a boolean from API 30 on and gives UNSUPPORTED_OR_DEPRECATED on
 * older versions. The setting key is decoded on each call, and IDENTIFIER is decoded once when the
 * companion object is initialized. decrypt takes the data, a four-char mix key, an xor key, a key
 * char and a shift. It works on copies of both keys, and each decoded char feeds back into the xor
 * key, so every output char depends on the ones before it.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.graphics.ImageFormat
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import atd.cipher.MixCipherState
import com.adyen.threeds2.exception.SDKAlreadyInitializedException
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull

/**
 * Reads a secure setting as a boolean.
 *
 * Unsupported below API Level 30.
 *
 * Just return [String.toBooleanOrNull]
 */
internal class SecureFrpMode(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // Unlike the sibling parameters, this one needs API 30 (R).
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The key char and shift passed here are computed at call time from platform helpers.
            settings[
                decrypt(
                    "",
                    "\u0000\u0000\u0000\u0000",
                    "",
                    (40390 - ImageFormat.getBitsPerPixel(0)).toChar(),
                    1239570692 - Process.getGidForName("")
                ).intern()
            ]
                ?.toBooleanOrNull()
                ?.let { DeviceParameterResult.Success.BooleanValue(it) }
                ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            // Below API 30 no setting is read.
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
    }

    companion object {
        /**
         * CIPHER_KEY, CIPHER_SEED and CIPHER_CHAR are each masked with the same constant when
         * decoding each char.
         */
        private const val CIPHER_KEY = 9017189268225974269L
        private const val CIPHER_SEED = 1158864893
        private const val CIPHER_CHAR = '\u4dc3'

        @JvmField
        val IDENTIFIER: String = run {
            val complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F)
            // The shift is the sign of complexToFraction: a positive result gives 1, zero gives 0
            // and a negative result gives -1.
            decrypt(
                "",
                "\u0000\u0000\u0000\u0000",
                "",
                (60712 + TextUtils.indexOf("", '0')).toChar(),
                if (complexToFraction > 0.0F) 1 else if (complexToFraction == 0.0F) 0 else -1
            ).intern()
        }

        /** Decodes an obfuscated string constant. */
        private fun decrypt(data: String, mixKey: String, xorKey: String, keyChar: Char, keyShift: Int): String {
            val dataChars = data.toCharArray()
            val mixChars = mixKey.toCharArray()
            val xorChars = xorKey.toCharArray()
            val state = MixCipherState()
            // The keys are copied so the per-char updates below never touch the caller's strings.
            val xorWork = xorChars.copyOf()
            val mixWork = mixChars.copyOf()
            // Before the loop, the first xor slot is xored with keyChar and the third mix slot is
            // shifted by keyShift.
            xorWork[0] = (xorWork[0].code xor keyChar.code).toChar()
            mixWork[2] = (mixWork[2].code + keyShift).toChar()
            val decoded = CharArray(dataChars.size)
            state.index = 0
            while (state.index < dataChars.size) {
                // Both indices are read from the state before mixInto updates it in the next step.
                val nextIndex = ModeRingerStreamsAffected.Companion.nextMixIndex(state)
                val currentIndex = DisplayMetricsDeviceParameter.currentMixIndex(state)
                // The xor key is read cyclically by index % 4, and each value is scaled by 32718
                // before mixing.
                DeviceInformation.Companion.mixInto(state, xorWork[state.index % 4].code * 32718, mixWork[nextIndex])
                mixWork[currentIndex] = SDKAlreadyInitializedException.mixChar(xorWork[currentIndex].code * 32718, mixWork[nextIndex])
                // Writing the mixed value back into xorWork makes later chars depend on earlier
                // ones.
                xorWork[currentIndex] = state.value
                // The data char is xored with the updated xor slot and three masked constants.
                // CIPHER_SEED's term is cut to Int and CIPHER_CHAR's to 16 bits, and the result is
                // cut to a Char.
                decoded[state.index] = ((dataChars[state.index].code xor xorWork[currentIndex].code).toLong()
                    xor (CIPHER_KEY xor 0x7d237ddd4512dffdL)
                    xor (CIPHER_SEED.toLong() xor 0x7d237ddd4512dffdL).toInt().toLong()
                    xor (CIPHER_CHAR.code.toLong() xor 0x7d237ddd4512dffdL).toInt().toChar().code.toLong()).toInt().toChar()
                // Unlike the other decoders, this loop advances its own index directly.
                state.index++
            }
            return String(decoded)
        }
    }
}
