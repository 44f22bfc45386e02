/*
 * Reports whether the device's WifiManager says preferred network offload is supported, as a
 * boolean device parameter, and builds the parameter's IDENTIFIER string once when the class
 * loads. getDeviceParameterResult checks the wifi-state permission through the inherited helper,
 * then reads the flag and wraps it in a Success, or returns a Failure giving the reason. The
 * companion's init block has to call initDecoder before decode, because decode reads keyTable,
 * keySeed and both mode flags. decode puts its string into out[0], which init then casts and
 * interns.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.view.KeyEvent
import atd.decoding.DecodeState
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.advanceDecodeState

internal class IsPreferredNetworkOffloadSupported(

    application: Application,

    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)

) : WifiDeviceParameter(application, permissionChecker) {

    /**
     * Every path returns a result object: MISSING_PERMISSION when the permission check fails,
     * before the WifiManager is touched; NULL_OR_BLANK when getWifiManager gives null.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        if (!isWifiStatePermissionGranted()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }

        return (getWifiManager()
            ?.isPreferredNetworkOffloadSupported
            ?.let { DeviceParameterResult.Success.BooleanValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK))
    }

    companion object {
        private var keyTable: CharArray? = null
        private var keySeed = 0
        /**
         * useBytes is tested first and wins. Only when it is false does useChars pick between the
         * text loop (true) and the int-code loop (false).
         */
        private var useChars = false
        private var useBytes = false

        @JvmField
        val IDENTIFIER: String

        init {
            // This call must come first, since decode depends on the fields set here.
            initDecoder()
            val out = arrayOfNulls<Any>(1)
            decode(127 - KeyEvent.getDeadChar(0, 0), null, null, "", out)
            // intern returns the canonical instance, so equal identifier strings share one object.
            IDENTIFIER = (out[0] as String).intern()
        }

        private fun initDecoder() {
            keySeed = -864192602
            useChars = true
            useBytes = true
            keyTable = charArrayOf()
        }

        // Reads the input codes back to front, shifts each by base and looks it up in the key table
        private fun decode(base: Int, codes: IntArray?, text: String?, encoded: String?, out: Array<Any?>) {
            val encodedBytes = encoded?.toByteArray(charset("ISO-8859-1"))
            val textChars = text?.toCharArray()
            val state = DecodeState()
            // Each entry is passed through decodeKeyChar into a local copy. keyTable itself is
            // left as set, so a repeated decode starts from the same table.
            var table = keyTable
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    mapped[index] = IsEnhancedPowerReportingSupported.Companion.decodeKeyChar(table[index])
                }
                table = mapped
            }
            // The offset comes from keySeed and is subtracted from every char looked up below.
            val offset = ChallengeResult.Completed.keyOffset(keySeed)
            // Byte path. For 3 bytes, result[0] comes from source[2] and result[2] from source[0].
            // Each signed byte plus base is the table index.
            if (useBytes) {
                val source = encodedBytes!!
                state.length = source.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table!![source[state.length - 1 - state.index] + base].code - offset).toChar()
                    // The loop ends only once this call has moved state.index up to state.length.
                    advanceDecodeState(state, state)
                }
                out[0] = String(result)
                return
            }
            // Int-code path: base is subtracted here rather than added, and the index is stepped
            // directly.
            if (!useChars) {
                val source = codes!!
                state.length = source.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = (table!![source[state.length - 1 - state.index] - base].code - offset).toChar()
                    state.index++
                }
                out[0] = String(result)
                return
            }
            // Text path: each char's code minus base gives the table index.
            val source = textChars!!
            state.length = source.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table!![source[state.length - 1 - state.index].code - base].code - offset).toChar()
                advanceDecodeState(state, state)
            }
            out[0] = String(result)
        }
    }
}
