/*
 * Reports the display size as a string built from a format pattern and the width and height in
 * pixels, or a NULL_OR_BLANK failure when either dimension is outside 0..999999. The pattern and
 * the companion IDENTIFIER both come from decode. decode expands its input using a derived key and
 * a seed, then unmasks every char after the first four in place. initKeys must run before decode
 * because both the expansion key and each unmask step read decodeKey.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.app.Application
import android.os.SystemClock
import android.view.KeyEvent
import atd.decoding.CursorState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

@Suppress("PrivatePropertyName", "LocalVariableName")

class ScreenResolution(private val application: Application) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            val displayMetrics = application.resources.displayMetrics
            val heightPixels: Int = displayMetrics.heightPixels
            // Height is checked first and width second, and a negative or seven-digit value in
            // either gives the same failure, so callers cannot tell which dimension failed.
            if (heightPixels in 0..999999) {
                displayMetrics.widthPixels.let {
                    if (it in 0..999999) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        // Comparing elapsedRealtime with 0L gives -1, 0 or 1 as the seed, and the
                        // pattern is decoded again on every call rather than stored.
                        val format = decode("", elapsedRealtime.compareTo(0L)).intern()
                        val widthPixels: Int = displayMetrics.widthPixels
                        val height: Int = displayMetrics.heightPixels
                        // Width is passed before height, so the pattern's first argument is the
                        // width.
                        return String.format(
                            format,
                            widthPixels,
                            height
                        ).let {
                            DeviceParameterResult.Success.StringValue(it)
                        }
                    }
                }

                // Reached when the height is in range but the width is not.
                return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }

            // Reached when the height is out of range, before the width is read.
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }

    companion object {
        private var decodeKey: Long = 0L

        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            IDENTIFIER = decode("", 1 - KeyEvent.getDeadChar(0, 0)).intern()
        }

        private fun initKeys() {
            decodeKey = -2393534271549479812L
        }

        // Decodes an obfuscated string literal; the first four chars of the expanded array are the key
        private fun decode(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = CursorState()
            // The expansion key is decodeKey XOR a fixed constant, and expanded must hold at least
            // four chars, because the result is its size minus four long.
            val expanded = CursorState.expandChars(decodeKey xor -0x75ed1f1eefdab661L, chars, seed)
            state.cursor = 4
            while (state.cursor < expanded.size) {
                // keyIndex counts from zero over the payload, so the char at cursor 4 is unmasked
                // with index 0.
                state.keyIndex = state.cursor - 4
                expanded[state.cursor] = SixGhzBandWifiFeatureSupport.unmaskCode(
                    expanded[state.cursor].code xor expanded[state.cursor % 4].code,
                    state.keyIndex,
                    decodeKey
                )
                // incrementIndex advances the cursor, and the loop ends only through this call.
                SdkTransId.incrementIndex(state, state)
            }
            return String(expanded, 4, expanded.size - 4)
        }
    }
}
