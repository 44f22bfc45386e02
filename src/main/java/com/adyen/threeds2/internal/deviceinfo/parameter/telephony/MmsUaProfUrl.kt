/*
 * Reads the MMS user-agent profile URL from the telephony manager and returns it as a string
 * success, or a NULL_OR_BLANK failure when the manager or the value is null. The companion builds
 * IDENTIFIER once, when the class loads. Its init first sets the three key fields. It then passes
 * the constant strings, a mask char and a sign-based offset to decode and interns the result.
 * Since decode folds the key fields into every output char, initKeys must run before it.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.graphics.Color
import android.view.ViewConfiguration
import atd.strings.KeystreamState
import com.adyen.threeds2.exception.SDKAlreadyInitializedException
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected

class MmsUaProfUrl(application: Application) : TelephonyDeviceParameter(application) {

    /**
     * This is a getter with no backing field, so every read queries telephonyManager again.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult
        = telephonyManager?.mmsUAProfUrl
            ?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        private const val KEY_MASK: Long = 0x7d237ddd4512dffdL

        // These are zero until initKeys assigns them.
        private var intKey: Int = 0
        private var charKey: Char = '\u0000'
        private var longKey: Long = 0L

        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            // Color.green(0) is 0, so mask is the char with code 25434.
            val mask = (25434 - Color.green(0)).toChar()
            val scrollFriction = ViewConfiguration.getScrollFriction()
            // The offset is the sign of the scroll friction minus one: positive friction gives 0,
            // zero gives -1 and negative gives -2.
            IDENTIFIER = decode(
                "\ub230\u82ef\u22eb\u02b5",
                "\u0000\u0000\u0000\u0000",
                "\ufa9f\ud2ab\u5a57\u6263",
                mask,
                -1 + (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
            ).intern()
        }

        private fun initKeys() {
            intKey = 1158864893
            charKey = '\ua9c6'
            longKey = 9017189268225974269L
        }

        // Keystream decoder for the obfuscated identifier string
        private fun decode(data: String, seed: String, key: String, mask: Char, offset: Int): String {
            // decode works on copies, so the constant strings stay unchanged. Only keys[0] is
            // altered by the mask and only seeds[2] by the offset.
            val encoded = data.toCharArray()
            val state = KeystreamState()
            val keys = key.toCharArray()
            val seeds = seed.toCharArray()
            keys[0] = (keys[0].code xor mask.code).toChar()
            seeds[2] = (seeds[2].code + offset).toChar()
            val length = encoded.size
            val decoded = CharArray(length)
            state.index = 0
            // Each step updates state, seeds and keys before the char is produced, so every output
            // char depends on all earlier steps.
            while (state.index < length) {
                val seedSlot = ModeRingerStreamsAffected.Companion.nextSeedSlot(state)
                val keySlot = DisplayMetricsDeviceParameter.nextKeySlot(state)
                DeviceInformation.Companion.advanceState(state, keys[state.index % 4].code * 32718, seeds[seedSlot])
                seeds[keySlot] = SDKAlreadyInitializedException.mixSeed(keys[keySlot].code * 32718, seeds[seedSlot])
                keys[keySlot] = state.output
                // The int and char terms are cut to their own width before being widened again.
                // The result is narrowed to a 16-bit char, so only the low 16 bits of each term
                // matter.
                decoded[state.index] = ((encoded[state.index].code xor keys[keySlot].code).toLong()
                        xor (longKey xor KEY_MASK)
                        xor (intKey.toLong() xor KEY_MASK).toInt().toLong()
                        xor (charKey.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            return String(decoded)
        }
    }
}
