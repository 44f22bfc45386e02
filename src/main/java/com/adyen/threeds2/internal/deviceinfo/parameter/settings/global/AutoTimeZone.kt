/*
 * Reads the global device setting for automatic time zone and reports it as a boolean device
 * parameter. The setting's key and the parameter's IDENTIFIER are kept as encoded int arrays. The
 * private decrypt routine turns them into strings using the 18-word keyTable. The companion init
 * must load keyTable before it decodes IDENTIFIER. getDeviceParameterResult decodes the key, looks
 * it up through Settings, and maps a missing or non-boolean value to a failure result.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.text.TextUtils
import android.view.View
import crypto.cipher.CipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck

/**
 * The settings source defaults to a GlobalSettings built from the application, and another
 * Settings can be passed in instead; application is used only to build that default.
 */
internal class AutoTimeZone(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

    companion object {
        /**
         * Stays null until loadKeyTable runs, and decrypt dereferences it with !!, so calling
         * decrypt before loading throws a NullPointerException.
         */
        private var keyTable: IntArray? = null

        @JvmField
        val IDENTIFIER: String

        init {
            // Must run first, because the IDENTIFIER line below calls decrypt, which needs
            // keyTable.
            loadKeyTable()
            // combineMeasuredStates(0, 0) is 0, so length is 4, and the two input ints give
            // exactly four chars, so nothing is trimmed.
            IDENTIFIER = decrypt(intArrayOf(-1081503049, 869031136), 4 - View.combineMeasuredStates(0, 0)).intern()
        }

        private fun loadKeyTable() {
            keyTable = intArrayOf(
                1020209332, -1199546064, 1871436212, 1040626680, -367045125, -652487680, 1541814350,
                -1268976957, -927807148, 389049459, -639716939, -622194975, 1280735658, 398596630, 344355371,
                -593234514, 1675446420, -341434788
            )
        }

        // Deciphers an encoded string constant, two ints (four chars) per block.
        private fun decrypt(data: IntArray, length: Int): String {
            // A fresh state, block and output buffer are made on every call, so nothing is carried
            // over between decodes.
            val state = CipherState()
            val block = CharArray(4)
            val output = CharArray(data.size * 2)

            // This decoded copy is used only to size the key array.
            var sizingTable = keyTable
            if (sizingTable != null) {
                val decoded = IntArray(sizingTable.size)
                for (i in sizingTable.indices) {
                    decoded[i] = Device.decodeKeyWord(sizingTable[i])
                }
                sizingTable = decoded
            }
            val key = IntArray(sizingTable!!.size)

            // The table is decoded a second time into the working key; keyTable itself is never
            // written here.
            var sourceTable = keyTable
            if (sourceTable != null) {
                val decoded = IntArray(sourceTable.size)
                for (i in sourceTable.indices) {
                    decoded[i] = Device.decodeKeyWord(sourceTable[i])
                }
                sourceTable = decoded
            }
            System.arraycopy(sourceTable, 0, key, 0, key.size)

            state.index = 0
            // Each pass reads data[index] and data[index + 1], so data must hold an even number of
            // ints; advanceBlock is what moves index forward.
            while (state.index < data.size) {
                // Each int is split into its high and low 16-bit halves as chars, then joined back
                // into the left and right words.
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                CipherState.mixKey(key)
                // Sixteen rounds, each XORing left with key[round], mixing it through
                // roundFunction and mixRound, then swapping halves.
                for (round in 0 until 16) {
                    state.left = state.left xor key[round]
                    val mixed = SecurityCheck.mixRound(state, CipherState.roundFunction(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                }
                // Undoes the swap from the last round, then XORs right with key[16] and left with
                // key[17].
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor key[16]
                state.left = state.left xor key[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.mixKey(key)
                // Each block fills four output chars starting at index * 2, matching two input
                // ints per block.
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                BluetoothDiscoverabilityTimeout.advanceBlock(state, state)
            }
            return String(output, 0, length)
        }
    }

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // The key is decoded again on every call rather than cached. Eight ints give 16 chars, and
        // indexOf on an empty string returns -1, so 15 + (-1) keeps 14.
        val key = decrypt(
            intArrayOf(-1608409355, -1304590649, 2143866131, -642398852, -335369351, -843585343, -579615609, 1044523077),
            15 + TextUtils.indexOf("", '0')
        ).intern()
        // A missing setting ends the lookup early with a NULL_OR_BLANK failure.
        val value = settings.get(key) ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        // A value that toBooleanOrNull cannot read is also reported as NULL_OR_BLANK.
        val autoTimeZoneEnabled = value.toBooleanOrNull() ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        return DeviceParameterResult.Success.BooleanValue(autoTimeZoneEnabled)
    }
}
