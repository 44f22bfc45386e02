/*
 * Reports a global settings flag as a boolean device parameter, but only on Android versions up to
 * O_MR1; newer versions get an UNSUPPORTED_OR_DEPRECATED failure. The setting name and IDENTIFIER
 * are produced by the companion's decode, which runs a Feistel-style block cipher over pairs of
 * ints using round keys unmasked from subkeys. The decoded name is looked up through the injected
 * Settings and parsed with toBooleanOrNull.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import obfuscation.strings.BlockCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.security.SecurityCheck

/**
 * Wi-fi networks available notification on.
 */
internal class WifiNetworksAvailableNotificationOn(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

    companion object {
        /**
         * decode reads round keys 0 through 17 from the unmasked copy it makes of this array.
         */
        private val subkeys: IntArray = intArrayOf()

        @JvmField
        val IDENTIFIER: String = decode(intArrayOf(), 4 - Drawable.resolveOpacity(0, 0)).intern()

        /**
         * Decodes an encoded string literal with a 16-round Feistel block cipher,
         * two chars per int, and returns its first [count] chars.
         */
        private fun decode(data: IntArray, count: Int): String {
            val state = BlockCipherState()
            val block = CharArray(4)
            // Each int carries two 16-bit chars, so the output holds twice as many chars as data
            // has ints. Each block reads data[index] and data[index + 1], so data is expected to
            // have an even length.
            val out = CharArray(data.size * 2)
            // Because the keys are unmasked into a fresh array, subkeys itself stays untouched.
            // rotateSubkeys can then reorder the copy between blocks without affecting later
            // decode calls.
            val roundKeys = IntArray(subkeys.size) { Device.unmaskKey(subkeys[it]) }

            state.index = 0
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                // The high char of each pair goes in the upper 16 bits; for example, chars 0x0041
                // and 0x0042 give 0x00410042.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockCipherState.rotateSubkeys(roundKeys)
                // Each of the 16 rounds XORs the left half with its round key, mixes it through
                // roundFunction and mixRound, then swaps the halves.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = SecurityCheck.mixRound(state, BlockCipherState.roundFunction(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                }
                // This final swap undoes the last round's swap before whitening keys 16 and 17 are
                // applied.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                // The keys are rotated again after each block, so the next block is decoded with a
                // different key order.
                BlockCipherState.rotateSubkeys(roundKeys)
                out[state.index * 2] = block[0]
                out[state.index * 2 + 1] = block[1]
                out[state.index * 2 + 2] = block[2]
                out[state.index * 2 + 3] = block[3]
                // advanceBlock moves state.index on to the next pair of ints.
                BluetoothDiscoverabilityTimeout.advanceBlock(state, state)
            }
            // Only the first count chars are returned; any later chars in the last block are
            // dropped.
            return String(out, 0, count)
        }
    }

    override fun getDeviceParameterResult(): DeviceParameterResult
        =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                // Color.red(0) is 0, so count here is 39. A missing or unparseable value yields
                // null, which the trailing elvis turns into NULL_OR_BLANK.
                settings.get(decode(intArrayOf(), 39 - Color.red(0)).intern())
                    ?.toBooleanOrNull()
                    ?.let { DeviceParameterResult.Success.BooleanValue(it) }
            } else {
                // This Failure is never null, so the elvis below only ever applies to the
                // O_MR1-and-earlier branch.
                DeviceParameterResult.Failure(
                    DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED
                )
            } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
}
