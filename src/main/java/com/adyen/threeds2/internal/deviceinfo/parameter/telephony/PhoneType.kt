/*
 * Reports the device's phone type as an integer parameter result, and builds this parameter's
 * identifier string once, when the companion object initializes. The result getter reads phoneType
 * from the inherited telephonyManager. When that manager is null, it returns a NULL_OR_BLANK
 * failure instead. The identifier comes from decode, which runs a 16-round block transform over
 * pairs of packed ints and keeps only the first length chars.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.media.AudioTrack
import atd.cipher.FeistelState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck

/**
 * Returns the current phone type TYPE_GSM(1), TYPE_CDMA(2), TYPE_SIP(3) or TYPE_NONE(0).
 */
internal class PhoneType(application: Application) :
    TelephonyDeviceParameter(application) {

    override fun getDeviceParameterResult(): DeviceParameterResult
        = telephonyManager?.let {
            DeviceParameterResult.Success.IntValue(it.phoneType)
        } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {

        // Placeholder key words for decoding the identifier.
        private val KEY_WORDS = IntArray(18)

        /**
         * Parameter identifier.
         */
        @JvmField
        val IDENTIFIER: String = run {
            val minVolume = AudioTrack.getMinVolume()
            decode(
                intArrayOf(859792380, -2029036615),
                4 + (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
            ).intern()
        }

        // Decodes chars packed two per int, one pair of ints per 16-round block.
        private fun decode(data: IntArray, length: Int): String {
            val state = FeistelState()
            val block = CharArray(4)
            // Each int carries two chars, so the two data ints here give a 4-char buffer.
            val chars = CharArray(data.size * 2)
            // The key is rebuilt on every call by passing each of the 18 KEY_WORDS through
            // decodeKeyWord. Entries 0 to 15 serve as round keys, and entries 16 and 17 are
            // applied once after the rounds.
            val key = IntArray(KEY_WORDS.size) { Device.Companion.decodeKeyWord(KEY_WORDS[it]) }
            state.index = 0
            // Each block reads data[index] and data[index + 1] and writes four chars starting at
            // index * 2.
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                // Repacking the two chars rebuilds the original int bit for bit, because the chars
                // hold its high and low 16 bits. For example, 0x12345678 splits into 0x1234 and
                // 0x5678 and becomes 0x12345678 again.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                FeistelState.prepareKey(key)
                for (round in 0 until 16) {
                    state.left = state.left xor key[round]
                    val mixed = SecurityCheck.mixRound(state, FeistelState.roundFunction(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                }
                // This swap undoes the swap made in the last round, and the two XORs with key[16]
                // and key[17] then finish the block.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor key[16]
                state.left = state.left xor key[17]
                // An unsigned shift splits each 32-bit half back into two 16-bit chars.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                FeistelState.prepareKey(key)
                chars[state.index * 2] = block[0]
                chars[state.index * 2 + 1] = block[1]
                chars[state.index * 2 + 2] = block[2]
                chars[state.index * 2 + 3] = block[3]
                BluetoothDiscoverabilityTimeout.Companion.advanceBlock(state, state)
            }
            return String(chars, 0, length)
        }
    }
}
