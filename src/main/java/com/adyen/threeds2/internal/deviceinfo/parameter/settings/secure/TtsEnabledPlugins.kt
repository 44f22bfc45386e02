/*
 * Reads one secure-settings entry under a key that decrypt builds at call time. Any non-null value
 * is wrapped as a string result, and an absent entry is reported as NULL_OR_BLANK. decrypt mixes a
 * key template and a state template one character at a time through helper routines held in other
 * classes. Those helpers share a MixCipherState whose index walks the input. The companion's
 * IDENTIFIER is built by the same routine when the companion initialises.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration

import atd.obfuscation.MixCipherState

import com.adyen.threeds2.exception.SDKAlreadyInitializedException
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected

internal class TtsEnabledPlugins(
    applicationContext: Application,
    private val settings: Settings = SecureSettings(applicationContext)
) : DeviceParameter() {

    public override fun getDeviceParameterResult(): DeviceParameterResult {
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        // Collapses the thread time to a sign: below -1 gives -1, exactly -1 gives 0, and anything
        // else gives 1. For example, 1500 ms gives 1, so the salt char is 53795.
        val timeSign = if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1
        return this.settings.get(
            decrypt(
                "",
                "\u0000\u0000\u0000\u0000",
                "",
                (53796 - timeSign).toChar(),
                -313976509 + (ViewConfiguration.getEdgeSlop() shr 16)
            ).intern()
        )?.let {
            DeviceParameterResult.Success.StringValue(it)
        } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    public companion object {

        /**
         * decrypt XORs each of the three keys with the same 64-bit constant. Because every output
         * char is cut to 16 bits, only the low 16 bits of each combined key affect the result.
         */
        private val intKey: Int = 1158864893
        private val charKey: Char = '\ud101'
        private val longKey: Long = 9017189268225974269L

        @JvmField
        public val IDENTIFIER: String = decrypt(
            "",
            "\u0000\u0000\u0000\u0000",
            "",
            (56043 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
            ViewConfiguration.getKeyRepeatTimeout() shr 16
        ).intern()

        // Decodes an obfuscated string constant.
        private fun decrypt(input: String, keyTemplate: String, stateTemplate: String, stateSalt: Char, keyOffset: Int): String {
            val inputChars = input.toCharArray()
            val state = MixCipherState()
            val stateChars = stateTemplate.toCharArray().copyOf()
            val keyChars = keyTemplate.toCharArray().copyOf()
            // Requires stateTemplate to have at least one char and keyTemplate at least three. The
            // loop also reads stateChars at index % 4, so a non-empty input needs four state
            // chars.
            stateChars[0] = (stateChars[0].code xor stateSalt.code).toChar()
            // Char plus Int yields a Char that wraps modulo 65536. keyOffset is first cut to its
            // low 16 bits, so only those bits of the offset count.
            keyChars[2] = keyChars[2] + keyOffset.toChar().code
            val length = inputChars.size
            val output = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val source = ModeRingerStreamsAffected.Companion.sourceKeyIndex(state)
                val target = DisplayMetricsDeviceParameter.targetKeyIndex(state)
                DeviceInformation.Companion.mixKeyStep(state, stateChars[state.index % 4].code * 32718, keyChars[source])
                keyChars[target] = SDKAlreadyInitializedException.mixKeyChar(stateChars[target].code * 32718, keyChars[source])
                // Stores whatever state.mixedChar holds after mixKeyStep. The output on the next
                // line reads this new value, so these two steps must keep their order.
                stateChars[target] = state.mixedChar
                output[state.index] = (inputChars[state.index].code.toLong()
                    xor stateChars[target].code.toLong()
                    xor (longKey xor 0x7d237ddd4512dffdL)
                    xor (intKey.toLong() xor 0x7d237ddd4512dffdL).toInt().toLong()
                    xor (charKey.code.toLong() xor 0x7d237ddd4512dffdL).toInt().toChar().code.toLong()).toInt().toChar()
                // Unlike the loops in TtsDefaultSynth, this loop advances the index directly.
                state.index++
            }
            return String(output)
        }
    }

}
