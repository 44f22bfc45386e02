/*
 * Reports whether the device supports device-to-AP round-trip-time measurement as a boolean device
 * parameter, and decodes the strings it needs from packed int arrays. On API 28 and later the
 * getter asks the package manager for a system feature whose name comes from decodeBlocks. Older
 * releases defer to the injected WifiFeatureSupport instead. The companion fills keySchedule
 * before anything is decoded, because decodeBlocks dereferences it with a non-null assertion.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.graphics.Color
import android.os.Build
import android.view.ViewConfiguration
import atd.decoding.FeistelState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck

/**
 * Returns true if device-to-AP RTT is supported.
 */
class IsDeviceToApRttSupported(
    private val application: Application,
    private val deviceToApRtt: WifiFeatureSupport = DeviceToApRttWifiFeatureSupport(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            // The feature name is decoded again on every read of the property. The 14 ints give 28
            // chars, and 25 - Color.green(0) = 25 of them are kept, since the green channel of 0
            // is 0.
            val hasSystemFeature = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                application.packageManager.hasSystemFeature(
                    decodeBlocks(
                        intArrayOf(
                            1985615646, -959052002, 1479694997, -580499815, -1748981444, -2068003851,
                            -2115127903, -1204528425, -254627542, 765073162, -327280903, -280670291,
                            -739544247, -55943560
                        ),
                        25 - Color.green(0)
                    ).intern()
                )
            } else {
                // Below API 28 the check is delegated to the given feature support.
                deviceToApRtt.isSupported()
            }

            // Only a null from the delegated check reaches the NULL_OR_BLANK failure; a false is
            // still reported as a successful value.
            return hasSystemFeature?.let {
                DeviceParameterResult.Success.BooleanValue(hasSystemFeature)
            } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }

    companion object {

        /**
         * Holds eighteen words: indices 0 to 15 are xored in the sixteen rounds, and 16 and 17
         * into the final halves. It stays null until initKeySchedule runs.
         */
        private var keySchedule: IntArray? = null

        @JvmField
        val IDENTIFIER: String

        /**
         * initKeySchedule must run before decodeBlocks here, or the non-null assertion in
         * decodeBlocks throws. The length is 4 minus the delay shifted right by 16, which is 4 for
         * any delay below 65536, so all four chars of the single block are kept.
         */
        init {
            initKeySchedule()
            IDENTIFIER = decodeBlocks(
                intArrayOf(2071545784, 1589343082),
                4 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
            ).intern()
        }

        private fun initKeySchedule() {
            // Placeholder key words.
            keySchedule = IntArray(18)
        }

        /**
         * Decodes pairs of ints as 16-round Feistel blocks and returns the first [length] chars.
         */
        private fun decodeBlocks(data: IntArray, length: Int): String {
            // Each pair of ints is split into four 16-bit chars and recombined into two 32-bit
            // halves. The halves are run through the rounds and written back as four chars, so
            // data must have an even size. output holds two chars per int, and length must not
            // exceed that.
            val state = FeistelState()
            val block = CharArray(4)
            val output = CharArray(data.size * 2)
            // The key is unmasked once to size the round keys and again to fill them.
            val sizingKey = keySchedule?.let { key -> IntArray(key.size) { Device.Companion.unmaskKeyWord(key[it]) } }
            val roundKeys = IntArray(sizingKey!!.size)
            val unmaskedKey = keySchedule?.let { key -> IntArray(key.size) { Device.Companion.unmaskKeyWord(key[it]) } }
            System.arraycopy(unmaskedKey, 0, roundKeys, 0, roundKeys.size)
            state.index = 0
            // Output is written at state.index * 2, so blocks land side by side only while
            // nextBlockIndex advances the index by two per pair.
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The same call is made again after the rounds, so each block starts from the key
                // order left by the previous block's pair of calls.
                FeistelState.reverseRoundKeys(roundKeys)
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = SecurityCheck.mixRound(state, FeistelState.substitute(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                }
                // Undoes the swap made by the last round before the two remaining key words are
                // applied.
                val swapped = state.left
                state.left = state.right
                state.right = swapped
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                FeistelState.reverseRoundKeys(roundKeys)
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                BluetoothDiscoverabilityTimeout.Companion.nextBlockIndex(state, state)
            }
            // Chars past length are dropped from the result.
            return String(output, 0, length)
        }
    }
}
