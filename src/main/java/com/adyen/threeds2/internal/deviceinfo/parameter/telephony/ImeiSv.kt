/*
 * Reads the device software version from TelephonyManager and reports a missing-permission or null
 * failure when it can't. It also holds an IDENTIFIER string that is decoded once, when the
 * companion object loads. decodeString unmasks keySchedule into round keys and runs each pair of
 * input ints through sixteen Feistel rounds, a final swap and two key xors. It then keeps the
 * first length chars of the output.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.annotation.SuppressLint
import android.app.Application
import android.telephony.TelephonyManager
import android.view.KeyEvent
import atd.cipher.BlockDecoderState
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck

class ImeiSv(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : TelephonyDeviceParameter(application, permissionChecker) {

    override fun getDeviceParameterResult(): DeviceParameterResult
        = when {
            // Permission is checked first, so a denied permission is reported as
            // MISSING_PERMISSION even when no manager exists.
            !isReadPhoneStatePermissionGranted() -> DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            telephonyManager == null -> DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            else -> telephonyManager?.let { readSoftwareVersion(it) }?.let { DeviceParameterResult.Success.StringValue(it) }
                ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }

    /**
     * The lint check is suppressed because the private caller reaches this only after the
     * permission check succeeds.
     */
    @SuppressLint("MissingPermission")
    private fun readSoftwareVersion(manager: TelephonyManager): String? = manager.deviceSoftwareVersion

    companion object {
        // Masked round keys used to decode the encoded identifier
        private val keySchedule = intArrayOf(
            238779708, -883874528, -1671239301, 822905586, 905227573, 27911359, 1875277851, -980379426,
            1956531116, 1701328, 882653829, -2022063506, -1447985060, 555999114, 1759416228, 754299421, -990329664,
            2135851654
        )

        @JvmField
        val IDENTIFIER: String = arrayOfNulls<Any>(1).let { result ->
            decodeString(intArrayOf(660088684, 1940302142), 4 - KeyEvent.keyCodeFromString(""), result)
            (result[0] as String).intern()
        }

        // Decodes two-int blocks with a 16-round Feistel network; the first `length` chars go to result[0]
        private fun decodeString(input: IntArray, length: Int, result: Array<Any?>) {
            val state = BlockDecoderState()
            val block = CharArray(4)
            val out = CharArray(input.size * 2)
            // keySchedule has 18 entries: keys 0 to 15 feed the rounds, and keys 16 and 17 whiten
            // the two output halves.
            val keys = IntArray(keySchedule.size) { Device.unmaskInt(keySchedule[it]) }
            state.index = 0
            // Each pass reads input[index] and input[index + 1], so input must have an even size
            // or the second read goes out of bounds.
            while (state.index < input.size) {
                // shr sign-extends, but toChar keeps only the low 16 bits, so splitting and
                // rejoining restores the int. For example, 0x00010002 becomes chars 0x0001 and
                // 0x0002, and left becomes 0x00010002 again.
                block[0] = (input[state.index] shr 16).toChar()
                block[1] = input[state.index].toChar()
                block[2] = (input[state.index + 1] shr 16).toChar()
                block[3] = input[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // keys goes through permuteKeys before the rounds and again after each block, and
                // decoding depends on keeping both calls in this order.
                BlockDecoderState.permuteKeys(keys)
                for (round in 0 until 16) {
                    state.left = state.left xor keys[round]
                    val mixed = SecurityCheck.mixRound(state, BlockDecoderState.roundFunction(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                }
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor keys[16]
                state.left = state.left xor keys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockDecoderState.permuteKeys(keys)
                // The pair at index 0 fills out[0] to out[3]; out holds two chars per input int,
                // so every block fits.
                out[state.index * 2] = block[0]
                out[state.index * 2 + 1] = block[1]
                out[state.index * 2 + 2] = block[2]
                out[state.index * 2 + 3] = block[3]
                BluetoothDiscoverabilityTimeout.advanceBlock(state, state)
            }
            // length must not exceed out.size, or the String constructor throws.
            result[0] = String(out, 0, length)
        }
    }
}
