/*
 * Reads the global data roaming setting and returns it as a boolean device parameter. It uses the
 * same scheme: the companion loads its own 18-word keyTable, then decodes IDENTIFIER, and
 * getDeviceParameterResult decodes the setting key on every call before querying Settings. Both
 * strings are interned after decoding. A lookup failure and an unparsable value both yield
 * NULL_OR_BLANK.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.text.TextUtils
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
 * Settings defaults to GlobalSettings over the given application, and passing another Settings
 * replaces the data source.
 */
internal class DataRoaming(application: Application, private val settings: Settings = GlobalSettings(application)) : DeviceParameter() {

    companion object {
        /**
         * This table differs from the one used for AutoTimeZone, so encoded arrays from one class
         * cannot be decoded by the other.
         */
        private var keyTable: IntArray? = null

        @JvmField
        val IDENTIFIER: String

        init {
            // Loading happens before IDENTIFIER is decoded; reversing these two lines would make
            // decrypt fail on the null table.
            loadKeyTable()
            // lastIndexOf on an empty string gives -1, so length is 4, the full output of two
            // ints.
            IDENTIFIER = decrypt(intArrayOf(39066699, 928227625), 5 + TextUtils.lastIndexOf("", '0')).intern()
        }

        private fun loadKeyTable() {
            keyTable = intArrayOf(
                622284891, 1584379412, 463862528, -470760459, 1217517799,
                424178202, -1138676894, 779943203, -1937347328, 2103697106, -803486698, -374878847, 466679845,
                1307500833, 1292141605, 1120787020, 166060923, 158547026
            )
        }

        // Deciphers an encoded string constant, two ints (four chars) per block.
        private fun decrypt(data: IntArray, length: Int): String {
            // All working buffers are local, so concurrent calls share only the read-only
            // keyTable.
            val state = CipherState()
            val block = CharArray(4)
            val output = CharArray(data.size * 2)

            // Only the size of this decoded table is used, to allocate key.
            var sizingTable = keyTable
            if (sizingTable != null) {
                val decoded = IntArray(sizingTable.size)
                for (i in sizingTable.indices) {
                    decoded[i] = Device.decodeKeyWord(sizingTable[i])
                }
                sizingTable = decoded
            }
            val key = IntArray(sizingTable!!.size)

            // The working key is a decoded copy, so any changes mixKey makes to it never reach
            // keyTable.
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
            // An odd data length would make data[index + 1] go out of bounds on the final block.
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // mixKey is applied to the working key before the rounds and again after the block
                // is written.
                CipherState.mixKey(key)
                for (round in 0 until 16) {
                    state.left = state.left xor key[round]
                    val mixed = SecurityCheck.mixRound(state, CipherState.roundFunction(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                }
                // The closing swap and the XORs with key[16] and key[17] follow the sixteen
                // rounds, using the last two table entries.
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
                // Output positions index * 2 through index * 2 + 3 hold the four chars of this
                // block.
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                BluetoothDiscoverabilityTimeout.advanceBlock(state, state)
            }
            // If length is greater than data.size * 2, this String constructor throws.
            return String(output, 0, length)
        }
    }

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // Six ints give 12 chars; indexOf returns -1 on the empty string, so 11 - (-1) keeps all
        // 12.
        val key = decrypt(
            intArrayOf(113794991, 816608883, -62467790, 1208860406, -22780539, 1264166089),
            11 - TextUtils.indexOf("", '0', 0)
        ).intern()
        // A null lookup returns a failure at once, without trying to parse anything.
        val value = settings.get(key) ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        // Text that is not a recognised boolean is reported with the same NULL_OR_BLANK reason as
        // a missing value.
        val dataRoamingEnabled = value.toBooleanOrNull() ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        return DeviceParameterResult.Success.BooleanValue(dataRoamingEnabled)
    }
}
