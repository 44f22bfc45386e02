/*
 * Reports the SIM operator name from the telephony manager as a device parameter result. Only a
 * missing manager or a null name fails; an empty name is still returned as a success. The
 * companion loads a native library when it is initialised and builds IDENTIFIER once. It does this
 * through decodeString, which treats each pair of ints as a 64-bit block held as left and right
 * halves in one shared BlockState. It runs 16 keyed rounds over that block, then applies two final
 * key XORs.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.text.TextUtils
import atd.decoding.BlockState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck

/**
 * The SIM operator name as reported by the telephony manager.
 * Fails with NULL_OR_BLANK if there is no telephony manager or the name is null.
 */
class SimOperatorName(application: Application) : TelephonyDeviceParameter(application) {

    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            // A null manager ends the getter early, so the lines below always have a non-null
            // manager.
            val telephonyManager = telephonyManager ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            val simOperatorName = telephonyManager.simOperatorName
                ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            return DeviceParameterResult.Success.StringValue(simOperatorName)
        }

    companion object {
        init {
            // Runs once, when the companion is first initialised; System.loadLibrary throws
            // UnsatisfiedLinkError if the library cannot be loaded, which also fails IDENTIFIER's
            // initialisation.
            System.loadLibrary("cfb344")
        }

        @JvmStatic
        external fun B(value: Int): Char

        // Names the callers use for B.
        @JvmStatic fun decodeKeyChar(value: Char) = B(value.code)
        @JvmStatic fun decodeTableChar(value: Char) = B(value.code)
        @JvmStatic fun mapChar(value: Char) = B(value.code)
        @JvmStatic fun mapKeyChar(value: Char) = B(value.code)
        @JvmStatic fun transformChar(value: Char) = B(value.code)
        @JvmStatic fun transformTableChar(value: Char) = B(value.code)
        @JvmStatic fun unmaskChar(value: Char) = B(value.code)
        @JvmStatic fun unmaskKeyChar(value: Char) = B(value.code)
        @JvmStatic fun unmaskTableChar(value: Char) = B(value.code)

        /**
         * Eighteen entries: indices 0 to 15 are used one per round, and 16 and 17 are the final
         * XORs on the right and left halves.
         */
        private val keys = intArrayOf(
            -1276642201,
            -1314446396,
            -1082383008,
            -406621540,
            -354263887,
            -531468930,
            -1385874065,
            985019475,
            1696020,
            -1783202160,
            -207750212,
            313899218,
            700559622,
            975893111,
            -1630170886,
            -149522773,
            -1201179225,
            1133287132
        )

        /** Decodes a string constant stored as pairs of 32-bit blocks, using the key table. */
        private fun decodeString(encodedChars: IntArray, len: Int): String {
            val state = BlockState()
            val result = CharArray(4)
            // Each int becomes two 16-bit chars, so the buffer holds twice encodedChars.size; for
            // example, 2 ints give room for 4 chars.
            val input = CharArray(encodedChars.size * 2)
            // Keys are unmasked into a fresh array on every call, so permuting modKeys never
            // touches keys.
            val modKeys = IntArray(keys.size){
                Device.unmaskKey(keys[it])
            }

            state.index = 0
            // encodedChars.size must be even, since each pass reads index and index + 1; nextBlock
            // is what advances state.index.
            while (state.index < encodedChars.size) {

                result[0] = (encodedChars[state.index] shr 16).toChar()
                result[1] = encodedChars[state.index].toChar()
                result[2] = (encodedChars[state.index + 1] shr 16).toChar()
                result[3] = encodedChars[state.index + 1].toChar()

                // Rejoining the high and low 16-bit chars reproduces each original int exactly,
                // because toChar keeps only the low 16 bits.
                state.left = (result[0].code shl 16) + result[1].code
                state.right = (result[2].code shl 16) + result[3].code

                BlockState.permuteKeys(modKeys)

                for (k in 0..15) {
                    state.left = state.left xor modKeys[k]
                    val mixed = SecurityCheck.feistelRound(state,
                        BlockState.substitute(state.left),
                        state,
                        state
                    )
                    // Halves swap after every round, Feistel style.
                    state.left = state.right
                    state.right = mixed
                }

                // Undoes the swap left by the last round before the final XORs.
                val tempD = state.left
                state.left = state.right
                state.right = tempD

                state.right = state.right xor modKeys[16]
                state.left = state.left xor modKeys[17]

                result[0] = (state.left ushr 16).toChar()
                result[1] = (state.left).toChar()
                result[2] = (state.right ushr 16).toChar()
                result[3] = (state.right).toChar()


                BlockState.permuteKeys(modKeys)

                input[state.index * 2] = result[0]
                input[state.index * 2 + 1] = result[1]
                input[state.index * 2 + 2] = result[2]
                input[state.index * 2 + 3] = result[3]

                BluetoothDiscoverabilityTimeout.nextBlock(state, state)
            }

            // len must not exceed encodedChars.size * 2, or the String constructor throws
            // IndexOutOfBoundsException.
            return String(input, 0, len)
        }

        /**
         * Computed once during companion initialisation; intern returns the canonical instance of
         * the decoded text.
         */
        @JvmField
        val IDENTIFIER: String = decodeString(
            intArrayOf(
                -1930651889,
                -571772668
            ),
            TextUtils.indexOf("", '0', 0) + 5
        ).intern()
    }


}
