/*
 * Reads the Passpoint FQDN from the connection info of the Wi-Fi system service. The service name
 * is decoded on every call from an encoded string, an offset, a length and a rotation, then passed
 * to getSystemService. Decoding adds offset to each char, maps it with decodeShiftedChar under
 * this class's own decodeKey, and optionally rotates and reverses the result.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.graphics.ImageFormat
import android.net.wifi.WifiManager
import android.util.TypedValue
import android.view.MotionEvent
import androidx.annotation.RequiresApi
import atd.decoder.DecodeState
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.security.checker.MaliciousApps

/**
 * Passpoint Fully Qualified Domain Name (FQDN) associated with the current connected network.
 * Available only on API level 29+.
 */
class PasspointFqdnProvider(
    private val application: Application,
) : PasspointProvider {
    /**
     * getPasspointFqdn on WifiInfo needs API 29, so callers must check the version first, as
     * PasspointFqdn does.
     */
    @RequiresApi(29)
    override fun get(): String? {
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val serviceName = decodeString(
            "\ufffe\u000c\ufffe\ufffb",
            false,
            301 + MotionEvent.axisFromString(""),
            3 - ImageFormat.getBitsPerPixel(0),
            1 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
        ).intern()
        // The safe cast and safe calls turn a service that is absent or not a WifiManager, or
        // missing connection info, into null instead of an exception.
        return (application.getSystemService(serviceName) as? WifiManager)?.connectionInfo?.passpointFqdn
    }

    private companion object {
        /**
         * This key differs from the one in PasspointFqdn, so the two decoders are not
         * interchangeable.
         */
        private var decodeKey: Int = 794116254

        // Decodes an obfuscated string constant
        private fun decodeString(encoded: String, reverse: Boolean, offset: Int, length: Int, rotation: Int): String {
            val source = encoded.toCharArray()
            val state = DecodeState()
            var chars = CharArray(length)
            state.position = 0
            while (state.position < length) {
                state.current = source[state.position]
                chars[state.position] = state.current + offset
                val index = state.position
                chars[index] = TextChallengeInput.decodeShiftedChar(chars[index], decodeKey)
                MaliciousApps.advanceState(state, state)
            }
            // Left rotation: abcd with rotation 1 gives bcda, applied before any reversal.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    reversed[state.position] = chars[length - state.position - 1]
                    MaliciousApps.advanceState(state, state)
                }
                chars = reversed
            }
            return String(chars)
        }
    }
}
