/*
 * Reads one global Android setting as a float and reports it as a device parameter result.
 * getDeviceParameterResult decodes the setting key at call time, looks it up through the injected
 * Settings, and parses the text with toFloatOrNull before mapping it to success or failure. The
 * companion's decode, driven by DecryptState and the three mask fields, produces both that key and
 * the public IDENTIFIER.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import atd.crypto.DecryptState

import com.adyen.threeds2.exception.SDKAlreadyInitializedException
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected

import kotlin.text.toFloatOrNull

/**
 * Settings defaults to GlobalSettings built from the application, so another Settings can be
 * passed in for lookups.
 */
internal class TransitionAnimationScale(
    application: Application,
    private val global: Settings = GlobalSettings(application)
) : DeviceParameter() {
    override fun getDeviceParameterResult(): DeviceParameterResult {
        val key = decode(
            "",
            "",
            "",
            (59070 - View.getDefaultSize(0, 0)).toChar(),
            ExpandableListView.getPackedPositionGroup(0L)
        ).intern()
        // A missing setting and text that is not a number both become null here; for example "abc"
        // yields a failure while "1.5" yields FloatValue(1.5).
        return global[key]?.toFloatOrNull().toDeviceParameterResult()
    }

    private fun Float?.toDeviceParameterResult(): DeviceParameterResult {
        return when (this) {
            // Only null maps to the NULL_OR_BLANK failure; any parsed float, including zero or a
            // negative value, is reported as a success.
            null -> DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            else -> DeviceParameterResult.Success.FloatValue(this)
        }
    }

    companion object {
        private var longMask: Long = -5199346266162132868L
        private var intMask: Int = 1158864893
        private var charMask: Char = '\udffd'

        @JvmField
        val IDENTIFIER: String = decode(
            "",
            "",
            "",
            (43829 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
            1 - ViewConfiguration.getScrollFriction().let { friction ->
                when {
                    friction > 0.0f -> 1
                    friction == 0.0f -> 0
                    else -> -1
                }
            }
        ).intern()

        // Decodes an encoded string literal using the two key strings
        private fun decode(data: String, secondaryKey: String, primaryKey: String, mask: Char, offset: Int): String {
            // primaryKey must hold at least four characters and secondaryKey at least three,
            // because index 0, index 2 and position % 4 are read without bounds checks.
            val primary = primaryKey.toCharArray()
            val secondary = secondaryKey.toCharArray()
            val input = data.toCharArray()
            val state = DecryptState()
            // The mask and offset adjust the key arrays before the loop starts, so they shape
            // every later mixing step rather than a single output character.
            primary[0] = (primary[0].code xor mask.code).toChar()
            secondary[2] = (secondary[2].code + offset).toChar()
            val output = CharArray(input.size)
            state.position = 0
            while (state.position < input.size) {
                val source = ModeRingerStreamsAffected.Companion.sourceIndex(state)
                val target = DisplayMetricsDeviceParameter.targetIndex(state)
                // Each step derives source and target indices from the state, mixes the state with
                // the primary char at position % 4, then rewrites key chars at target, so later
                // positions depend on earlier ones.
                DeviceInformation.Companion.mixState(state, primary[state.position % 4].code * 32718, secondary[source])
                secondary[target] = SDKAlreadyInitializedException.mixChar(primary[target].code * 32718, secondary[source])
                primary[target] = state.mixed
                // The output char is the input char XORed with the freshly updated primary key
                // char and with the three masks, each first XORed with the same constant; only the
                // low 16 bits survive toChar.
                output[state.position] = ((input[state.position].code xor primary[target].code).toLong() xor
                    (longMask xor 0x7d237ddd4512dffdL) xor
                    (intMask.toLong() xor 0x7d237ddd4512dffdL).toInt().toLong() xor
                    (charMask.code.toLong() xor 0x7d237ddd4512dffdL).toInt().toChar().code.toLong()).toInt().toChar()
                state.position++
            }
            return String(output)
        }
    }
}
