/*
 * Reports whether the device's vibrate setting is on, as a boolean device parameter read through a
 * Settings source that defaults to the system settings of the given application. Both the settings
 * key and IDENTIFIER come from the companion's decode routine, which writes its result into a
 * one-element array that callers cast to String and intern. Companion counters are advanced on
 * each call, and their parity decides which of two decode argument sets is used. The companion
 * init calls initMasks before its first decode, so the masks are set before decode reads them.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.graphics.Color
import android.view.View
import android.view.ViewConfiguration
import atd.decoder.KeyStreamState
import com.adyen.threeds2.exception.SDKAlreadyInitializedException
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import kotlin.math.sign

/**
 * @suppress
 */
internal class VibrateOn(
    application: Application,
    private val settings: Settings = SystemSettings(application = application)
) : DeviceParameter() {
    /**
     * A value that toBooleanOrNull turns into true or false gives a BooleanValue success; a
     * missing value, or one it cannot parse, gives a Failure with reason NULL_OR_BLANK.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        // The counter sum picks the branch by parity. For example, branchSeed 1 gives 46, which is
        // even, so the else branch runs and branchState becomes 46.
        val step = branchSeed + 45
        branchState = step % 128
        val out = arrayOfNulls<Any>(1)
        val value: String?
        if (step % 2 != 0) {
            val timeoutSign = ViewConfiguration.getGlobalActionKeyTimeout().sign
            decode(
                "", "\u0000\u0000\u0000\u0000", "",
                (-1 - timeoutSign).toChar(),
                ViewConfiguration.getEdgeSlop() shr 60, out
            )
            // settings.get may return null, which is handled below rather than here.
            value = settings.get((out[0] as String).intern())
        } else {
            val timeoutSign = ViewConfiguration.getGlobalActionKeyTimeout().sign
            decode(
                "", "\u0000\u0000\u0000\u0000", "",
                (-1 + timeoutSign).toChar(),
                ViewConfiguration.getEdgeSlop() shr 16, out
            )
            value = settings.get((out[0] as String).intern())
        }
        if (value != null) {
            val flag = value.toBooleanOrNull()
            if (flag != null) {
                val successStep = branchSeed + 35
                branchState = successStep % 128
                return DeviceParameterResult.Success.BooleanValue(flag)
            }
        }
        // Both a null value and an unparseable value reach this point.
        val result = DeviceParameterResult.Failure(reason = DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        val failureStep = branchState + 97
        branchSeed = failureStep % 128
        return result
    }

    /**
     * These fields live in the companion, so every VibrateOn instance reads and updates the same
     * counters and masks.
     */
    companion object {
        // Counters whose parity selects the branch taken.
        private var branchState = 0
        private var branchSeed = 1
        private var decodeState = 0
        private var decodeSeed = 1

        /**
         * All three masks stay zero until initMasks runs.
         */
        private var longMask = 0L
        private var intMask = 0
        private var charMask = '\u0000'

        /**
         * Unique identifier of this parameter within the SDK.
         */
        @JvmField
        val IDENTIFIER: String

        private fun initMasks() {
            intMask = 1158864893
            charMask = '\uaca7'
            longMask = 9017189268225974269L
        }

        /**
         * Decodes an obfuscated string and stores it in out[0].
         */
        private fun decode(data: String?, seedText: String?, keyText: String?, mask: Char, shift: Int, out: Array<Any?>) {
            // Copies keyText and seedText, XORs the first key char with mask, and adds shift to
            // the third seed char. For each data char, it then advances a KeyStreamState through
            // external helpers, stores the state's output as a key char, and XORs the data char
            // with that key char and the three masks. keyText and seedText must be non-null, and
            // the seed needs at least three chars because seed[2] is written.
            val keyChars = keyText?.toCharArray()
            val seedChars = seedText?.toCharArray()
            var dataChars: CharArray? = null
            if (data != null) {
                val step = decodeSeed + 29
                decodeState = step % 128
                dataChars = data.toCharArray()
                if (step % 2 != 0) {
                    (null as Array<Any?>?)!!.size
                }
            }
            val state = KeyStreamState()
            // Working copies keep the per-character updates to key and seed local to this call.
            val key = CharArray(keyChars!!.size)
            val seed = CharArray(seedChars!!.size)
            System.arraycopy(keyChars, 0, key, 0, key.size)
            System.arraycopy(seedChars, 0, seed, 0, seed.size)
            key[0] = (key[0].code xor mask.code).toChar()
            seed[2] = seed[2] + shift
            val length = dataChars!!.size
            val result = CharArray(length)
            state.index = 0
            // state.index serves as both the loop counter and the input the index helpers read, so
            // it must be advanced only at the end of each pass.
            while (state.index < length) {
                val step = decodeState + 87
                decodeSeed = step % 128
                val seedIndex = ModeRingerStreamsAffected.Companion.seedIndexOf(state)
                val keyIndex = DisplayMetricsDeviceParameter.keyIndexOf(state)
                // state.index % 4 cycles through the first four key chars, so the key needs at
                // least four.
                DeviceInformation.Companion.updateKeyStream(state, key[state.index % 4].code * 32718, seed[seedIndex])
                seed[keyIndex] = SDKAlreadyInitializedException.mixSeedChar(key[keyIndex].code * 32718, seed[seedIndex])
                key[keyIndex] = state.output
                // Each mask is XORed with the same constant first. The int and char masks are then
                // narrowed by toInt and toChar, so only their low 32 and 16 bits count, and the
                // final toInt().toChar() keeps the low 16 bits of the whole XOR.
                result[state.index] = (dataChars[state.index].code.toLong()
                        xor key[keyIndex].code.toLong()
                        xor (longMask xor 0x7d237ddd4512dffdL)
                        xor (intMask.toLong() xor 0x7d237ddd4512dffdL).toInt().toLong()
                        xor (charMask.code.toLong() xor 0x7d237ddd4512dffdL).toInt().toChar().code.toLong()
                        ).toInt().toChar()
                state.index++
                val nextStep = decodeState + 61
                decodeSeed = nextStep % 128
            }
            out[0] = String(result)
        }

        init {
            // Must come before decode, which reads longMask, intMask and charMask.
            initMasks()
            val out = arrayOfNulls<Any>(1)
            decode(
                "", "\u0000\u0000\u0000\u0000", "",
                (3804 + Color.argb(0, 0, 0, 0)).toChar(),
                View.MeasureSpec.makeMeasureSpec(0, 0), out
            )
            // IDENTIFIER is a val assigned only here, so it is fixed once the companion
            // initializes.
            IDENTIFIER = (out[0] as String).intern()
            val step = branchSeed + 3
            branchState = step % 128
        }
    }
}
